/*
 * Sink that receives one HttpLogDetails record per logged HTTP exchange.
 */
package com.valvavo.lx_library.http;

public interface IHttpLog {
    void log(HttpLogDetails logDetails);
}
