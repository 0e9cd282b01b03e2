/*
 * Reads one meta-data value from the app's own manifest application entry and returns it as a
 * string, or null.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valvavo.lx_library.log.Logger;

/**
 * manifest meta 工具类
 */
public class MetaUtil {

  /**
   * 获取meta数据
   * @param context Context
   * @param key meta的key
   * @return String
   */
  public static String getApplicationValue(Context context, String key) {
    String value = null;
    try {
      final PackageManager packageManager = context.getPackageManager();
      final ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // String.valueOf turns a missing key's null into the text "null", which the next line maps
      // back to null; a value that is literally "null" also returns null.
      value = String.valueOf(info.metaData.get(key));
      value = "null".equals(value) ? null : value;
    } catch (Exception e) {
      Logger.e("Failed to getValue the application meta-value of the %s", key);
    }
    return value;
  }
}
