/*
 * Signs a request parameter map in place. It adds the app id and a timestamp in seconds, then
 * joins every entry as key=value pairs in sorted key order. It hashes that string together with
 * the app key in two MD5 rounds and stores the lowercase hex result under "sign". getMD5Str
 * supplies the hex digest for both rounds.
 */
package com.valvavo.lx_library.utils;

import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

public class SignUtil {

    /**
     * The map is changed in place and also returned, so it must be mutable. A "sign" key already
     * present is included in the joined string before it is overwritten.
     */
    public static Map<String, String> sign(Map<String, String> params) {
        params.put("appid", AppConfig.getAppId());
        // The millisecond clock is divided by 1000, so 1700000000123 becomes "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        //以下为签名过程
        Object[] keyArray = params.keySet().toArray();
        // Keys are sorted in natural String order so the same parameters always produce the same
        // string, e.g. "a=1&appid=x&timestamp=1700000000".
        Arrays.sort(keyArray);
        StringBuilder signParam = new StringBuilder();
        for (Object o : Objects.requireNonNull(keyArray)) {
            String key = String.valueOf(o);
            // String.valueOf turns a null value into the text "null" inside the signed string.
            String value = String.valueOf(params.get(key));
            signParam.append(key).append("=").append(value).append("&");
        }

        if (signParam.length() > 0) {
            // Removes the trailing '&' that the loop leaves after the last pair.
            signParam.deleteCharAt(signParam.length() - 1);
        }

        Logger.d("sign before param: %s", signParam.toString());

        // The signature takes two rounds, md5(md5(joined + appKey) + appKey); for example, joined
        // "a=1&appid=x&timestamp=1700000000" with key K hashes that string followed by K, then
        // hashes the 32-character digest followed by K again.
        signParam.append(AppConfig.getAppKey());

        signParam = getMD5Str(signParam.toString());
        signParam.append(AppConfig.getAppKey());
        params.put("sign", getMD5Str(signParam.toString()).toString().toLowerCase());

        return params;
    }

    /**
     * Hashes the UTF-8 bytes of str with MD5 and returns 32 hex characters in a StringBuilder. If
     * the MD5 algorithm is unavailable, the process exits with status -1.
     */
    public static StringBuilder getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        }

        byte[] byteArray = Objects.requireNonNull(messageDigest).digest();
        StringBuilder md5StrBuff = new StringBuilder();
        for (byte b : byteArray) {
            // Pads single-digit bytes: 0x0A gives "a" from toHexString, so "0a" is appended, which
            // keeps two characters per byte.
            if (Integer.toHexString(0xFF & b).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & b));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & b));
            }
        }
        return md5StrBuff;
    }

}
