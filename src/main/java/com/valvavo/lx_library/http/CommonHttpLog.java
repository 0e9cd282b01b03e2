/*
 * Implements IHttpLog by passing one HttpLogDetails record to Logger.d with a labelled multi-line
 * template; the header value fills an unlabelled slot between params and message.
 */
package com.valvavo.lx_library.http;

import com.valvavo.lx_library.log.Logger;

public class CommonHttpLog implements IHttpLog {
    @Override
    public void log(HttpLogDetails logDetails) {
        String format = "url: %s\n\nmethod: %s\n\nparams: %s\n\n%s" +
                        "\n\nmessage: %s, code: %s\n\nresponse: %s\n\nelapsed time: %sms";
        Logger.d(format, logDetails.getUrl(), logDetails.getMethod(), logDetails.getParams(), logDetails.getHeader(),
                logDetails.getMessage(), logDetails.getCode(), logDetails.getResponse(), logDetails.getElapsedTime());
    }
}
