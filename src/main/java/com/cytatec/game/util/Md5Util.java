/*
 * Hashes a string with MD5 into lowercase hex, returning an empty string for null or empty input
 * or when the algorithm is unavailable.
 */
package com.cytatec.game.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 turns each signed byte into 0 to 255, so byte -1 gives ff.
                String hexString = Integer.toHexString(b & 255);
                // Pads one-digit values, so 0x0a becomes 0a and the 16-byte digest always yields
                // 32 characters.
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
