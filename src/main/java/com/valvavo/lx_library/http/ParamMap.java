package com.valvavo.lx_library.http;

import java.util.HashMap;

/**
 * Request parameters. Retrofit's @FieldMap refuses null values, so a missing value is sent, and
 * signed, as an empty string.
 */
public class ParamMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ? "" : value);
    }
}
