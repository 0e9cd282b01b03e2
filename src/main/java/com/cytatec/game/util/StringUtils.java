/*
 * Null-tolerant string checks: equality through TextUtils and an email pattern test.
 */
package com.cytatec.game.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmail(String s) {
        // A null input returns false instead of throwing.
        return s != null && EMAIL.matcher(s).matches();
    }
}
