/*
 * Wraps one private SharedPreferences file, APP_Config, opened through GameSDK's activity, with
 * typed get and put helpers; remove, clear, contains and getAll take a Context instead. Writes
 * through putValue, remove and clear go through EditorApplier, which calls apply by reflection and
 * falls back to commit. On top of this it keeps a login history, a Gson JSON list under "history"
 * whose entries hold an account and a password sealed with AES-GCM under a key kept in the Android
 * Keystore. encryptPassword and decryptPassword share one byte layout: a 12-byte IV followed by
 * ciphertext and tag, Base64 encoded.
 */
package com.cytatec.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.HistoryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * SharedPreferences 存取工具，数据保存在 APP_Config 中
 *
 */

public class SpUtils {

    /**
     * Every accessor opens this one file, so all keys here and in UserManager share one namespace.
     */
    public static final String CONFIG_NAME = "APP_Config";
    private static final String KEY_STORE = "AndroidKeyStore", PASSWORD_KEY_ALIAS = "game_sdk_password";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    /**
     * decryptPassword reads this many leading bytes back as the IV, so it assumes
     * encryptPassword's IV had this length.
     */
    private static final int GCM_IV_LENGTH = 12;


    public SpUtils() {
        //no instance
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * The runtime type of value picks the typed setter; any other type, such as Double, is stored
     * as its toString() text and can be read back only as a String. Example: 3.5 as a Double is
     * stored as the string "3.5".
     */
    public static void putValue(String key, Object value) {
        final SharedPreferences preferences = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key,value.toString());
        }
        EditorApplier.applyEditor(editor);
    }



    public static String getString(String key) {
        return getStringWithDefault(key, "");
    }
    /**
     * The type of defaultObject, not of the stored value, chooses the getter, so it must match how
     * the key was written, or SharedPreferences throws ClassCastException; a default of any other
     * type, or null, returns null.
     */
    public static Object getValue(String key, Object defaultObject) {
        final SharedPreferences preferences = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }
    /**
     * Seals the password first, then either updates the entry whose account matches or appends a
     * new one. A list that already holds eight entries drops its first, oldest entry before
     * appending. Example: with eight entries and a new account, entry 0 goes and the new one
     * becomes entry 7.
     */
    public static void saveHistory(String account, String password){
        password = encryptPassword(password);
        List<HistoryBean> historyBeans = getHistory();
        boolean flag = false;
        // Replacing an element with set while iterating is not a structural change, so the
        // for-each keeps going; every matching entry gets the new password.
        for (HistoryBean bean :historyBeans){
            if (account.equals(bean.account)){
                int i = historyBeans.indexOf(bean);
                bean.account = account;
                bean.password = password;
                historyBeans.set(i,bean);
                flag = true;
            }
        }
        if (!flag) {
            if (historyBeans.size()<8){
                historyBeans.add(new HistoryBean(account,password));
            } else {
                historyBeans.remove(0);
                historyBeans.add(new HistoryBean(account,password));
            }
        }
        String str = new Gson().toJson(historyBeans);
        putValue("history",str);

    }
    /**
     * Nothing stored gives an empty list; JSON that fails to parse is logged and also leaves the
     * empty list in place.
     */
    public static List<HistoryBean> getHistory(){
        List<HistoryBean> list = new ArrayList<>();
        try {
            String history = getString("history") ;
            if (TextUtils.isEmpty(history)) return list;
            list = new Gson().fromJson(history,new TypeToken<ArrayList<HistoryBean>>(){}.getType());

        } catch (Exception e) {
            ConfigStore.logError(e.getMessage());
        }
        return list;
    }

    /**
     * A password goes into the preferences only sealed, under a key that stays in the Android Keystore;
     * "" when there is none or it can't be sealed.
     */
    public static String encryptPassword(String password) {
        if (TextUtils.isEmpty(password)) return "";
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // No IV is passed, so the cipher makes a fresh one on each call; getIV reads it back
            // so it can be stored in front of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            // doFinal returns the ciphertext with the GCM tag appended. Example: with a 16-byte
            // tag, a 5-byte password gives 12 + 5 + 16 = 33 bytes before Base64.
            byte[] iv = cipher.getIV(), sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            // NO_WRAP keeps the text on one line, and decryptPassword decodes with the same flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            ConfigStore.logError(e.getMessage());
            return "";
        }
    }

    /** The password encryptPassword sealed; "" when there is none or it no longer opens. */
    public static String decryptPassword(String sealed) {
        if (TextUtils.isEmpty(sealed)) return "";
        try {
            byte[] raw = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // The IV comes from the first GCM_IV_LENGTH bytes and the tag length is 128 bits,
            // matching the layout written above. A different key or altered bytes make doFinal
            // throw, and the catch turns that into "".
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, raw, 0, GCM_IV_LENGTH));
            return new String(cipher.doFinal(raw, GCM_IV_LENGTH, raw.length - GCM_IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ConfigStore.logError(e.getMessage());
            return "";
        }
    }

    /**
     * load(null) must run before the Keystore is read. The key is looked up by alias and generated
     * only when absent, limited to GCM without padding. Every sealed password depends on that
     * alias: if it is gone, a new key is made and values sealed before no longer open.
     */
    private static SecretKey passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public static String getStringWithDefault(String key, String defaultString) {
        SharedPreferences sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultString);
    }

    /**
     * -1 marks a missing key, so a stored -1 can't be told apart from one that was never set.
     */
    public static int getInt(String key) {
        return getIntWithDefault(key, -1);
    }

    public static int getIntWithDefault(String key, int defaultInt) {
        SharedPreferences sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultInt);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(key, value).apply();
    }


    public void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        sp.putStringSet(key, value).apply();
    }

    /**
     * 获取Long类型的值
     */
    public long getLong(String key) {
        return getLongWithDefault(key, -1L);
    }

    /**
     * 获取Long类型的值
     */
    public long getLongWithDefault(String key, long defaultLong) {
        SharedPreferences sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultLong);
    }

    /**
     * 存储Long类型的值
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        sp.putLong(key, value).apply();
    }

    /**
     * 获取Float类型的值
     */
    public float getFloat(String key) {
        return getFloatWithDefault(key, -1f);
    }

    /**
     * 获取Float类型的值
     */
    public float getFloatWithDefault(String key, float defaultFloat) {
        SharedPreferences sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultFloat);
    }

    /**
     * 存储Float类型的值
     */
    public void putFloat(String key, float value) {
        SharedPreferences.Editor sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        sp.putFloat(key, value).apply();
    }

    /**
     * 获取boolean类型的值
     */
    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    /**
     * 获取boolean类型的值
     */
    public static boolean getBooleanWithDefault(String key, boolean defaultBoolean) {
        SharedPreferences sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultBoolean);
    }

    /**
     * 存储boolean类型的值
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor sp = GameSDK.getInstance().getmActivity().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value).apply();
    }

    /**
     * 清除某个数据
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorApplier.applyEditor(editor);
    }


    /**
     * Drops every key in APP_Config, including the history, the account, the sealed password and
     * the user record written by UserManager.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorApplier.applyEditor(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Resolves Editor.apply once, when the class loads. applyEditor falls back to commit when the
     * method was not found or invoking it fails. Reads made right after apply already see the new
     * value in memory even though the disk write is still pending.
     */
    private static class EditorApplier {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fallback
            }

            return null;
        }

        public static void applyEditor(final SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (final IllegalArgumentException ignored) {
                // fall through
            } catch (final IllegalAccessException ignored) {
                // fall through
            } catch (final InvocationTargetException ignored) {
                // fall through
            }
            // Reached only when apply was not found or threw; commit writes to disk synchronously
            // on the calling thread.
            editor.commit();
        }
    }
}
