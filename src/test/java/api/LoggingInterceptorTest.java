/*
 * Checks that a reply with no body and no content type passes through LoggingInterceptor to the
 * caller with its status intact. The reply comes from a local JDK HttpServer on a free port.
 */
package api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The game server client's log interceptor hands every reply on to the call.
 */
public class LoggingInterceptorTest {

    @Test
    public void aReplyWithoutAContentTypeReachesTheCall() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Length -1 sends 204 with no body, and the handler sets no Content-Type header.
        server.createContext("/", ex -> ex.sendResponseHeaders(204, -1));
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
            // try-with-resources closes the response, so the connection is released before the
            // server stops.
            try (Response response = client.newCall(request).execute()) {
                assertEquals(204, response.code());
            }
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges, and the finally
            // block runs it even when the call fails.
            server.stop(0);
        }
    }
}
