/*
 * Mutable record of one HTTP exchange for IHttpLog: header, url, method, status code, message,
 * params, response body and elapsed time. Every setter returns this, so a record can be filled in
 * one chained expression; unset strings stay null and elapsedTime stays 0.
 */
package com.valvavo.lx_library.http;

public class HttpLogDetails {

    private String header;
    private String url;
    private String method;
    /**
     * The status code is held as a string, like every field here except elapsedTime.
     */
    private String code;
    private String message;
    private String params;
    private String response;
    /**
     * Stored as the long passed in; CommonHttpLog prints it followed by "ms".
     */
    private long elapsedTime;

    public String getHeader() {
        return header;
    }

    public HttpLogDetails setHeader(String header) {
        this.header = header;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpLogDetails setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public HttpLogDetails setMethod(String method) {
        this.method = method;
        return this;
    }

    public String getCode() {
        return code;
    }

    public HttpLogDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public HttpLogDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getParams() {
        return params;
    }

    public HttpLogDetails setParams(String params) {
        this.params = params;
        return this;
    }

    public String getResponse() {
        return response;
    }

    public HttpLogDetails setResponse(String response) {
        this.response = response;
        return this;
    }
    public long getElapsedTime() {
        return elapsedTime;
    }

    public HttpLogDetails setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }
}
