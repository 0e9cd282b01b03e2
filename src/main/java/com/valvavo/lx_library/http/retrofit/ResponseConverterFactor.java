/*
 * Converter factory that holds a Gson instance; create() supplies a new Gson, and create(Gson)
 * throws NullPointerException on null before constructing.
 */
package com.valvavo.lx_library.http.retrofit;

import com.google.gson.Gson;

import retrofit2.Converter;

/**
 * 解析器
 */
public class ResponseConverterFactor extends Converter.Factory {
    private Gson gson;

    public ResponseConverterFactor(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactor create() {
        return create(new Gson());
    }

    public static ResponseConverterFactor create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new ResponseConverterFactor(gson);
    }
}
