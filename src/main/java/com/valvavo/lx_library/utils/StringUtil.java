/*
 * Text helpers that convert between characters and backslash-u hex escapes, look up string
 * resources by name through ResIdUtil, and mask the middle of a string with asterisks.
 * smartUnicodeToString reuses unicodeToString for each four-digit escape it finds. Both getString
 * overloads return an empty string when no Context is given.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringUtil {

    /**
     * 把一个普通字符串转成Unicode字符串
     *
     * @param str 普通字符串，如"hello world！"
     * @return 转Unicode编码字符串，如"\\u68\\u65..."
     */
    public static String stringToUnicode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] cArray = str.toCharArray();
        for (char c : cArray) {
            builder.append("\\u").append(Integer.toHexString(c));
        }
        return builder.toString();
    }

    /**
     * 把一个unicode字符串转化为普通字符串
     *
     * @param str 需要转换的一个unicode字符串，如"\\u68\\u65"
     * @return 转换字符串，如"he"
     */
    public static String unicodeToString(String str) {
        StringBuilder builder = new StringBuilder();
        // Splitting on a literal backslash-u leaves any text before the first escape in hex[0],
        // which the loop skips. Each later part must be pure hex, or parseInt throws
        // NumberFormatException; the cast to char keeps only the low 16 bits.
        String[] hex = str.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            char c = (char) Integer.parseInt(hex[i], 16);
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * 把一个字符串中包含的unicode字符序列转化为正常字符
     *
     * @param str 普通字符串
     * @return 可以是unicode编码字符串或普通字符串，返回转换编码后的字符串，普通字符串将返回原字符串
     */
    public static String smartUnicodeToString(String str) {
        String tempStr = str;

        int indexStart = 0;
        while ((indexStart = tempStr.indexOf("\\u", indexStart)) > -1) {
            int indexEnd = indexStart + 6;
            // Only a backslash-u with four hex digits is an escape; other text is kept as it is.
            if (indexEnd <= tempStr.length() && tempStr.substring(indexStart + 2, indexEnd).matches("[0-9a-fA-F]{4}")) {
                String unicodeStr = tempStr.substring(indexStart, indexEnd);
                String resultStr = unicodeToString(unicodeStr);
                tempStr = tempStr.replace(unicodeStr, resultStr);
            }
            // Moves one past this position whether or not it decoded, so an invalid backslash-u is
            // left as it is and scanning continues.
            indexStart = indexStart + 1;
        }

        return tempStr;
    }

    public static String getString(Context context, String name) {
        if(context == null) {
            return "";
        }
        return context.getString(ResIdUtil.getStringId(context, name));
    }

    public static String getString(Context context, String name, Object... args) {
        if(context == null) {
            return "";
        }
        // args fill the format placeholders of the named resource string.
        return context.getString(ResIdUtil.getStringId(context, name), args);
    }

    /**
     * Stars length/2 characters starting at index (length/2)/2. For an 11-character "13812345678",
     * indices 2 to 6 are starred, giving "13*****5678". A single character is returned unchanged,
     * and null or empty text gives "".
     */
    public static String concealText(String text) {
        if(TextUtils.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        int concealLength = length / 2;
        int startIndex = concealLength / 2;
        int endIndex = startIndex + concealLength;
        char[] tempChars = text.toCharArray();
        char[] concealedChars = new char[length];
        for(int i = 0; i < length; i ++) {
            if(i >= startIndex && i < endIndex) {
                concealedChars[i] = '*';
                continue;
            }
            concealedChars[i] = tempChars[i];
        }
        return String.valueOf(concealedChars);
    }

}
