package com.valvavo.lx_library.model.Response;

/**
 * The LX SDK server's answer envelope: code 200 means success, message says why not, data is the
 * endpoint's model.
 */
public class RequestResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RequestResult{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
