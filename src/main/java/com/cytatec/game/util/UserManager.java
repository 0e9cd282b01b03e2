/*
 * Keeps the current user's profile and saved credentials in SpUtils preferences, with one shared
 * instance in INSTANCE. The profile is a UserBean turned into JSON by Gson with its password field
 * removed, then stored as Base64 text under "UserBean". Each setter reads the profile with
 * getUser, changes a field and writes it back through saveUser, a read-modify-write with no
 * locking. Account name and sealed password sit under their own keys, set by saveAccount;
 * loginFlag lives only in memory and starts false.
 */
package com.cytatec.game.util;

import android.text.TextUtils;
import android.util.Base64;

import com.cytatec.game.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UserManager {
    public static UserManager INSTANCE = new UserManager();
    /**
     * Keys into the shared APP_Config file; renaming one orphans values already stored under the
     * old key.
     */
    private String userKey = "UserBean", autoLoginKey = "autoLogin",accountKey = "account",passwordKey = "psw",tokenKey = "token";
    private String defaultString = "";
    private int defaultInt = 0;
    private boolean loginFlag;

    private void writeUser(UserBean userBean) {
        // The password is kept only sealed, by saveAccount.
        JsonObject json = new Gson().toJsonTree(userBean).getAsJsonObject();
        // Removing the field from the JSON tree keeps the password out of this record whatever the
        // bean holds.
        json.remove("password");
        byte[] userBeans = json.toString().getBytes();
        // Base64.DEFAULT may insert line breaks; getUser decodes with the same flag.
        String str = Base64.encodeToString(userBeans,Base64.DEFAULT);
        SpUtils.putValue(userKey,str);
    }
    public void setAutoLogin(Boolean b){
        SpUtils.putValue(autoLoginKey,b);
    }


    public void setPositionY(int y) {
        SpUtils.putInt("positonY", y);
    }


    public void setToken(String token) {
        UserBean userBean = getUser();
        userBean.setToken(token);
        saveUser(userBean);
    }

    /**
     * Clears the flag, overwrites the profile with an empty UserBean and blanks the account;
     * encryptPassword turns "" into "", so an empty string is stored as the password.
     */
    public void logout(){
        setLoginFlag(false);
        writeUser(new UserBean(""));
        saveAccount("","");
    }

    public String getAccount() {
        return SpUtils.getString(accountKey);
    }

    public Boolean getAutoLogin() {
        // Reads true when the key was never written.
        return SpUtils.getBooleanWithDefault(autoLoginKey,true);
    }

    public int getPositionX() {
        return SpUtils.getInt("positonX");
    }

    public int getPositionY() {
        return SpUtils.getInt("positonY");
    }

    public String getPassword() {
        return SpUtils.decryptPassword(SpUtils.getString(passwordKey));
    }

    public UserBean getUser() {
        // 解码后的json数据
        String userString = SpUtils.getStringWithDefault(userKey,defaultString);
        userString = new String(Base64.decode(userString.getBytes(), Base64.DEFAULT));
        if (!TextUtils.isEmpty(userString)) {
            return new Gson().fromJson(userString,UserBean.class);
        }
        return new UserBean("");
    }


    public void setPositionX(int x) {
        SpUtils.putInt("positonX", x);
    }

    public void clearPhoneNum() {
        UserBean userBean = getUser();
        userBean.setPhoneNum("");
        saveUser(userBean);
    }

    public void saveUser(UserBean userBean) {
        writeUser(userBean);
    }

    public void clearEmail() {
        UserBean userBean = getUser();
        userBean.seteMail("");
        saveUser(userBean);
    }

    public void saveAccount(String account,String password) {
        // Only the sealed form of the password is stored; if sealing fails, "" is stored and
        // getPassword then returns "".
        SpUtils.putValue(accountKey,account);
        SpUtils.putValue(passwordKey,SpUtils.encryptPassword(password));
    }

    public void clearToken() {
        UserBean userBean = getUser();
        userBean.setToken("");
        saveUser(userBean);

    }

    public void setSubAccountName(String name) {
        UserBean userBean = getUser();
        userBean.setSubAccountName(name);
        saveUser(userBean);
    }

    public void setEmail(String email) {
        UserBean userBean = getUser();
        userBean.seteMail(email);
        saveUser(userBean);
    }

    public void setPhoneNum(String phoneNum) {
        UserBean userBean = getUser();
        userBean.setPhoneNum(phoneNum);
        saveUser(userBean);
    }

    public void setSubAccountId(int id) {
        UserBean userBean = getUser();
        userBean.setSubAccountId(id);
        saveUser(userBean);
    }

    public void setRealName(String name, String idCard) {
        UserBean userBean = getUser();
        userBean.setRealName(name);
        userBean.setIdNumber(idCard);
        saveUser(userBean);
    }

    public void markCertified() {
        UserBean userBean = getUser();
        // Both flags change in one saved write, so no stored record has one updated without the
        // other.
        userBean.setAuthentication(false);
        userBean.setIscertify(true);
        saveUser(userBean);
    }

    public void setLoginFlag(boolean b){
        // Not persisted, so after a restart it reads false until set again.
        loginFlag = b;
    }

    public boolean getLoginFlag(){
        return loginFlag;
    }
}
