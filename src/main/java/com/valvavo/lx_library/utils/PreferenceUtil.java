/*
 * Wraps SharedPreferences opened in private mode. writeData dispatches each map entry to the put
 * method that matches the value's runtime type and then applies the whole batch at once; write
 * wraps a single key and value in a map and reuses that path.
 */
package com.valvavo.lx_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences
 */
public class PreferenceUtil {

  /**
   * 获取SharedPreferences
   *
   * @param context Context
   * @param sources SharedPreferences文件名
   * @return SharedPreferences
   */
  public static SharedPreferences getSharedPreferences(Context context, String sources) {
    // MODE_PRIVATE restricts the file to this app; asking again with the same name returns the
    // same preferences.
    return context.getSharedPreferences(sources, Context.MODE_PRIVATE);
  }

  /**
   * Editor
   *
   * @param context components using SharedPreferences
   * @param sources SharedPreferences文件名
   * @return Editor
   */
  public static Editor getEditor(Context context, String sources) {
    return getSharedPreferences(context, sources).edit();
  }

  /**
   * 写入数据，仅支持：Integer、Float、String、Boolean、Long、Set
   *
   * @param edit                  PreferenceUtil#getEditor
   * @param DesignatedArrayOrData 待写入的数据
   */
  public static <K, V> void writeData(Editor edit, Map<K, V> DesignatedArrayOrData) {
    // Keys pass through String.valueOf, so the key 1 and the key "1" write the same entry, and a
    // null key becomes "null".
    for (Map.Entry<K, V> kvEntry : DesignatedArrayOrData.entrySet()) {
      Object value = kvEntry.getValue();
      // A value whose type none of these branches match, including null, is skipped without any
      // error.
      if ((value instanceof Integer)) {
        edit.putInt(String.valueOf(kvEntry.getKey()), (Integer) value);
      } else if ((value instanceof Float)) {
        edit.putFloat(String.valueOf(kvEntry.getKey()), (Float) value);
      } else if ((value instanceof String)) {
        edit.putString(String.valueOf(kvEntry.getKey()), (String) value);
      } else if ((value instanceof Boolean)) {
        edit.putBoolean(String.valueOf(kvEntry.getKey()), (Boolean) value);
      } else if ((value instanceof Long)) {
        edit.putLong(String.valueOf(kvEntry.getKey()), (Long) value);
      } else if ((value instanceof Set)) {
        edit.putStringSet(String.valueOf(kvEntry.getKey()), (Set<String>) value);
      }
    }
    // apply commits to memory at once and writes to disk in the background with no result; an
    // empty map still calls apply.
    edit.apply();
  }

  /**
   * 写入数据
   *
   * @param edit PreferenceUtil#getEditor
   * @param key key
   * @param value data
   */
  public static <K, V> void write(Editor edit, K key, V value) {
    // singletonMap accepts a null key or value, and a null value then matches no branch, so
    // nothing is stored.
    writeData(edit, Collections.singletonMap(key, value));
  }


}
