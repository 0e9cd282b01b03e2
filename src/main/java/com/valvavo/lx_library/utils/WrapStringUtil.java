/*
 * Looks up string resources by name using the shared App context, so callers need no Context. If
 * that context is null, StringUtil returns an empty string.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;

import com.valvavo.lx_library.common.App;

public class WrapStringUtil {

    public static String getString(String name) {
        Context context = App.getContext();
        return StringUtil.getString(context, name);
    }

    public static String getString(String name, Object... args) {
        Context context = App.getContext();
        return StringUtil.getString(context, name, args);
    }

}
