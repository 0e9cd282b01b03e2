package com.valvavo.lx_library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 资源工具类
 */
public class ResUtil {

    /**
     * 获取Drawable
     * @param context Context
     * @param drawableName drawable图片名
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, String drawableName) {
        if (context != null && !TextUtils.isEmpty(drawableName)) {
            // An unknown name resolves to id 0, for which ContextCompat.getDrawable throws
            // Resources.NotFoundException; only a null context or empty name returns null.
            return ContextCompat.getDrawable(context, ResIdUtil.getDrawableId(context, drawableName));
        }
        return null;
    }

    /**
     * 获取Mipmap id
     * @param context Context
     * @param mipmapName mipmap图片名
     * @return 资源id
     */
    public static int getMipmap(Context context, String mipmapName) {
        if (context != null && !TextUtils.isEmpty(mipmapName)) {
            // Returns 0 both for null or empty input and for a name with no matching resource.
            return ResIdUtil.getMipmap(context, mipmapName);
        }
        return 0;
    }

    /**
     * 从资源获取尺寸
     * @param context Context
     * @param dimenName dimension name
     * @return dimension
     */
    public static int getDimensionPixelOffset(Context context, String dimenName) {
        if (context != null && !TextUtils.isEmpty(dimenName)) {
            // Offset truncates, size rounds and keeps a nonzero value at least 1 pixel: 10.6px
            // gives 10 here and 11 from getDimensionPixelSize. An unknown name throws
            // Resources.NotFoundException.
            return context.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(context, dimenName));
        }
        return 0;
    }

    /**
     * 从资源获取像素尺寸
     * @param context Context
     * @param dimenName dimension name
     * @return dimension
     */
    public static int getDimensionPixelSize(Context context, String dimenName) {
        if (context != null && !TextUtils.isEmpty(dimenName)) {
            return context.getResources().getDimensionPixelSize(ResIdUtil.getDimenId(context, dimenName));
        }
        return 0;
    }

    /**
     * 获取Color
     * @param context Context
     * @param colorName color name
     * @return color
     */
    public static int getColor(Context context, String colorName) {
        if (context != null && !TextUtils.isEmpty(colorName)) {
            // The fallback 0 equals a fully transparent color, so it cannot be told apart from a
            // real value.
            return ContextCompat.getColor(context, ResIdUtil.getColorId(context, colorName));
        }
        return 0;
    }

    /**
     * 获取字符串
     * @param context Context
     * @param stringName 字符串名
     * @param args 格式化参数
     * @return string
     */
    public static String getString(Context context, String stringName, Object... args) {
        if (context != null && !TextUtils.isEmpty(stringName)) {
            // args are passed through as format arguments; an unknown name throws
            // Resources.NotFoundException, whereas null context or empty name gives "".
            return context.getString(ResIdUtil.getStringId(context, stringName), args);
        }
        return "";
    }

    /**
     * 获取view
     * @param view View
     * @param viewName view name
     * @param <T> T
     * @return view
     */
    public static <T extends View> T getView(View view, String viewName) {
        if (view != null && !TextUtils.isEmpty(viewName)) {
            // T is inferred from the call site; if the found view has another type, the caller's
            // assignment throws ClassCastException.
            return view.findViewById(ResIdUtil.getViewId(view.getContext(), viewName));
        }
        return null;
    }

    /**
     * 获取view
     * @param dialog Dialog
     * @param viewName view name
     * @param <T> T
     * @return view
     */
    public static <T extends View> T getView(Dialog dialog, String viewName) {
        if (dialog != null && !TextUtils.isEmpty(viewName)) {
            return dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), viewName));
        }
        return null;
    }

    /**
     * 获取view
     * @param activity Activity
     * @param viewName view name
     * @param <T> T
     * @return view
     */
    public static <T extends View> T getView(Activity activity, String viewName) {
        if (activity != null && !TextUtils.isEmpty(viewName)) {
            // The activity itself serves as the Context for the id lookup.
            return activity.findViewById(ResIdUtil.getViewId(activity, viewName));
        }
        return null;
    }

}
