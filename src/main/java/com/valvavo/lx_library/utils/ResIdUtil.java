package com.valvavo.lx_library.utils;

import android.content.Context;

/**
 * id工具类
 */
public class ResIdUtil {
    /**
     * These strings are the resource type names that getIdentifier expects.
     */
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_ID = "id";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_DIMEN = "dimen";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_MIPMAP = "mipmap";
    public static final String TYPE_STYLE = "style";
    public static final String TYPE_STYLEABLE = "styleable";

    /**
     * 获取资源id
     * @param context Context
     * @param type 类型
     * @param resName 资源名
     * @param packageName 包名
     * @return 资源id
     */
    public static int getResId(Context context, String type, String resName, String packageName) {
        if (context != null) {
            // getIdentifier returns 0 for an unknown name, while a null context gives -1, so
            // callers see two different not-found values.
            return context.getResources().getIdentifier(resName, type, packageName);
        } else {
            return -1;
        }
    }

    /**
     * 获取资源id
     * @param context Context
     * @param type 类型
     * @param resName 资源名
     * @return 资源id
     */
    public static int getResId(Context context, String type, String resName) {
        // Resolves in the app's own package; context must be non-null because getPackageName is
        // called before any check.
        return getResId(context, type, resName, context.getPackageName());
    }

    /**
     * 获取layout布局id
     * @param context Context
     * @param resName 资源名
     * @return 资源id
     */
    public static int getLayoutId(Context context, String resName) {
        return getResId(context, TYPE_LAYOUT, resName);
    }

    /**
     * 获取string值id
     * @param context Context
     * @param stringName 资源名
     * @return 资源id
     */
    public static int getStringId(Context context, String stringName) {
        return getResId(context, TYPE_STRING, stringName);
    }

    /**
     * 获取view的id
     * @param context Context
     * @param idName id名
     * @return 资源id
     */
    public static int getViewId(Context context, String idName) {
        return getResId(context, TYPE_ID, idName);
    }

    /**
     * 获取drawable图id
     * @param context Context
     * @param drawableName drawable图片名
     * @return 资源id
     */
    public static int getDrawableId(Context context, String drawableName) {
        return getResId(context, TYPE_DRAWABLE, drawableName);
    }

    /**
     * 获取mipmap id
     * @param con Context
     * @param MipmapName mipmap图片名
     * @return 资源id
     */
    public static int getMipmap(Context con, String MipmapName) {
        return getResId(con, TYPE_MIPMAP, MipmapName);
    }

    /**
     * 获取dimension id
     * @param context Context
     * @param dimenName dimension name
     * @return 资源id
     */
    public static int getDimenId(Context context, String dimenName) {
        return getResId(context, TYPE_DIMEN, dimenName);
    }

    /**
     * 获取color id
     * @param context Context
     * @param colorName colorName
     * @return 资源id
     */
    public static int getColorId(Context context, String colorName) {
        return getResId(context, TYPE_COLOR, colorName);
    }

    /**
     * 获取style id
     * @param context Context
     * @param styleName styleName
     * @return 资源id
     */
    public static int getStyleId(Context context, String styleName) {
        return getResId(context, TYPE_STYLE, styleName);
    }

    /**
     * 获取styleable id
     * @param context Context
     * @param styleableName styleableName
     * @return 资源id
     */
    public static int getStyleableId(Context context, String styleableName) {
        return getResId(context, TYPE_STYLEABLE, styleableName);
    }

    /**
     * 获取styleable array
     * @param context context
     * @param packageName 包名
     * @param styleableName styleableName
     * @return styleable array
     */
    public static int[] getStyleableArray(Context context, String packageName, String styleableName) {
        if (context != null) {
            try {
                // Reads a static field of the nested class by its binary name, e.g. package "a.b"
                // gives "a.b.R$styleable". context only gates the call; any failure, including a
                // wrong field type, gives an empty array.
                return (int[]) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new int[0];
    }

    /**
     * 获取styleable int
     * @param context context
     * @param packageName 包名
     * @param styleableName styleableName
     * @return styleable
     */
    public static int getStyleableInt(Context context, String packageName, String styleableName) {
        if (context != null) {
            try {
                // Field.get boxes an int field as Integer; a missing field, a null value or a
                // wrong type all end in the catch and give 0.
                return (Integer) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 0 is also a real styleable index, so it cannot signal failure on its own.
        return 0;
    }

}
