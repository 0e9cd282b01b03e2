/*
 * Looks up Android resource identifiers at run time by type and name, through the activity held by
 * GameSDK, so callers need no compile-time resource references. Every typed getter passes a fixed
 * type string to getResourceId, which asks Resources.getIdentifier and yields 0 when nothing
 * matches or the lookup throws. getIdentifier gives only a single int, so getResourceArray uses
 * reflection instead: it loads the class named by the package plus ".R" and reads a public static
 * int[] field from the nested class for the requested type.
 */
package com.cytatec.game.util;

import com.cytatec.game.GameSDK;

/**
 * 通过反射来持有各种资源的引用，通过名称直接来获取
 *
 */
public class ResourceUtils {

    /**
     * Needs GameSDK's activity to be set. getIdentifier returns 0 for an unknown name, the same
     * value the catch returns, so callers must treat 0 as not found.
     */
    public static int getResourceId(String rType, String name) {
        String packageName = GameSDK.getInstance().getmActivity().getPackageName();
        int resId = 0;
        try {
            resId = GameSDK.getInstance().getmActivity().getResources().getIdentifier(name, rType, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return resId;
    }

    public static int getColorId(String name) {
        return getResourceId("color", name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getViewId(String name) {
        return getResourceId("id", name);
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    public static int getStringId(String name) {
        return getResourceId("string", name);
    }

    public static int getStyleId(String name) {
        return getResourceId("style", name);
    }

    public static int getStyleableId(String name) {
        return getResourceId("styleable", name);
    }

    public static int[] getStyleableArray(String name) {
        return getResourceArray("styleable", name);
    }

    /**
     * Returns null, with the failure printed rather than thrown, when the class, nested type or
     * field is missing or the field is not an array. Example: rType "styleable" and name "Foo"
     * read the static field Foo of the nested class whose name ends in "$styleable".
     */
    public static int[] getResourceArray(String rType, String name) {
        String className = "";
        // An empty name from GameSDK falls back to the package name, taken here from getContext
        // rather than from the activity used elsewhere.
        if (GameSDK.getInstance().getR_File_Name().isEmpty()) {
            className = GameSDK.getInstance().getContext().getPackageName();
        } else {
            className = GameSDK.getInstance().getR_File_Name();
        }

        int arr[] = null;
        try {

            Class forNamex = Class.forName(className + ".R");
            Class classes[] = forNamex.getClasses();
            Class classex = null;
            for (int i = 0; i < classes.length; ++i) {
                Class class1 = classes[i];
                // Nested class names have the form Outer$Inner; only the part after '$' is
                // compared with rType.
                String classType = class1.getName().split("\\$")[1];
                if (classType.equals(rType)) {
                    classex = class1;
                    break;
                }
            }

            // getField finds only public fields, and for a static field the object passed to get
            // is ignored.
            if ((classex != null) && classex.getField(name).get(classex) != null) {
                // The isArray check keeps the cast below from being tried on a plain int field of
                // the same name.
                if (classex.getField(name).get(classex).getClass().isArray()) {
                    arr = (int[]) classex.getField(name).get(classex);
                }
            }

            return arr;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return arr;

    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }
}
