/*
 * Holds a user's account data: login strings, tokens, contact and identity fields, int and boolean
 * flags and sub-account details. It has three constructors, namely an empty one, one taking
 * thirteen values and one taking only the account, and no constructor sets iscertify or the
 * sub-account fields. toString prints eleven fields, password and token among them, and leaves out
 * isCoupon, adminToken, iscertify and both sub-account fields.
 */
package com.cytatec.game.bean;

public class UserBean {

    public UserBean() {
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, the boolean authentication too, so it prints as
        // 'true' or 'false'.
        return "UserBean{" +
                "account='" + account + '\'' +
                ", authentication='" + authentication + '\'' +
                ", autopwd='" + autopwd + '\'' +
                ", password='" + password + '\'' +
                ", eMail='" + eMail + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", token='" + token + '\'' +
                ", userID='" + userID + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }


    private String account;
    /**
     * Primitive boolean, so it defaults to false and can never be null.
     */
    private boolean authentication;
    private String autopwd;
    private String password;
    /**
     * An int flag, 0 when not set.
     */
    private int isCoupon;
    private String eMail;
    private String idNumber;
    private String adminToken;
    private String nickName;
    private String phoneNum;
    private String token;
    private String userID;
    private String realName;
    /**
     * Assigns the thirteen fields declared above it in declared order; iscertify, subAccountId and
     * subAccountName are declared later and stay false, 0 and null.
     */
    public UserBean(String account, boolean authentication, String autopwd, String password, int isCoupon, String eMail, String idNumber, String adminToken, String nickName, String phoneNum, String token, String userID, String realName) {
        this.account = account;
        this.authentication = authentication;
        this.autopwd = autopwd;
        this.password = password;
        this.isCoupon = isCoupon;
        this.eMail = eMail;
        this.idNumber = idNumber;
        this.adminToken = adminToken;
        this.nickName = nickName;
        this.phoneNum = phoneNum;
        this.token = token;
        this.userID = userID;
        this.realName = realName;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }


    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    /**
     * Sets only account; every other String stays null, each boolean false and each int 0.
     */
    public UserBean(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Uses the get prefix for a primitive boolean, unlike isIscertify below; JavaBean naming
     * allows both forms.
     */
    public boolean getAuthentication() {
        return authentication;
    }

    public String getAutopwd() {
        return autopwd;
    }


    public String getIdNumber() {
        return idNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Reads iscertify, which is declared further down; inside a method Java lets a field be used
     * before its declaration line.
     */
    public boolean isIscertify() {
        return iscertify;
    }

    public void setIscertify(boolean iscertify) {
        this.iscertify = iscertify;
    }

    /**
     * Defaults to false, and only setIscertify changes it, since no constructor assigns it.
     */
    private boolean iscertify;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public void setAutopwd(String autopwd) {
        this.autopwd = autopwd;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Named geteMail and seteMail to match the eMail field, keeping the lowercase e.
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    /**
     * Neither argument-taking constructor sets these, so they stay 0 and null until their setters
     * run.
     */
    private int subAccountId;
    private String subAccountName;

    public int getSubAccountId() {
        return subAccountId;
    }

    public String getSubAccountName() {
        return subAccountName;
    }

    public void setSubAccountId(int subAccountId) {
        this.subAccountId = subAccountId;
    }

    public void setSubAccountName(String subAccountName) {
        this.subAccountName = subAccountName;
    }


}
