package api;

import com.cytatec.game.util.ConfigStore;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LXSHttpLog";

    /**
     * 处理请求的内容
     *
     * @param request
     * @throws IOException
     */
    private void logRequestBody(RequestBody request) throws IOException {
        if (request == null) {
            return;
        }
        // The body is written into a separate in-memory buffer so its bytes can be read back as a
        // string.
        final Buffer bufferedSink = new Buffer();
        request.writeTo(bufferedSink);
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = request.contentType();
        if (contentType != null) {
            // UTF-8 is the fallback, and a charset named in the Content-Type replaces it.
            charset = contentType.charset(charset);
        }
        String json = bufferedSink.readString(charset);
        ConfigStore.d(TAG, "body     =  : " + json);
    }

    /**
     * 处理http返回的内容
     *
     * @param chain
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // Timing covers only chain.proceed, meaning the downstream chain and network round trip,
        // not the logging below.
        long t1 = System.currentTimeMillis();
        final Response response = chain.proceed(request);
        long t2 = System.currentTimeMillis();
        long time = (t2 - t1);
        ConfigStore.d(TAG, "url      =  : " + response.request().url());
        // Calls over 2000 ms get a marker appended: 2350 ms is flagged, while exactly 2000 ms is
        // not.
        ConfigStore.d(TAG, "耗时      =  : " + time + "毫秒" + (time > 2000 ? " ❗❗❗❗❗❗❗❗ " : ""));
        ConfigStore.d(TAG, "method   =  : " + request.method()); // 请求方法
        ConfigStore.d(TAG, "headers  =  : " + request.headers().toString());
        logRequestBody(request.body());
        ConfigStore.d(TAG, "code     =  : " + response.code()); //状态码
        ConfigStore.d(TAG, "message  =  : " + response.message()); // 状态描述
        ConfigStore.d(TAG, "protocol =  : " + response.protocol()); // 请求的协议
        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        BufferedSource bufferedSource = responseBody.source();
        // Requesting Long.MAX_VALUE bytes pulls the whole response body into the source's buffer.
        bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = bufferedSource.buffer();
        // Reading a clone leaves the buffered bytes in place, so whoever reads the body later
        // still gets all of it. The text is decoded as UTF-8 whatever mediaType says.
        String result = buffer.clone().readString(Charset.forName("UTF-8"));
        ConfigStore.d(TAG, "mediaType =  :  " + mediaType);
        ConfigStore.e(TAG, "string    =  :  " + result);
        try {
            // A body that contains msg but is not a JSON object, or has no msg string, throws
            // JSONException, which is caught below.
            if (result.contains("msg")) {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("msg");
                message = unescape(message);
                ConfigStore.d(TAG, "msg       =  : " + message);
            }
        } catch (JSONException | RuntimeException e) {
            // A msg with a malformed unicode escape fails only its log line, not the call.
            e.printStackTrace();
        }

        // The original response is returned, since only a clone of its buffer was consumed.
        return response;
    }

    //unicode汉字转换
    private static String unescape(String src) {
        int i;
        char j;
        StringBuffer tmp = new StringBuffer();
        tmp.ensureCapacity(src.length());
        for (i = 0; i < src.length(); i++) {
            j = src.charAt(i);
            if (j == '\\') {
                // A backslash at the very end makes charAt throw, and the caller's
                // RuntimeException catch absorbs it.
                j = src.charAt(++i);
                if (j == 'u') {
                    // 读取4位16进制数字
                    int value = 0;
                    for (int k = 0; k < 4; k++) {
                        j = src.charAt(++i);
                        if (j >= '0' && j <= '9') {
                            // Each hex digit shifts the value one place left (times 16) before
                            // being added.
                            value = (value << 4) + j - '0';
                        } else if (j >= 'A' && j <= 'F') {
                            value = (value << 4) + 10 + j - 'A';
                        } else if (j >= 'a' && j <= 'f') {
                            value = (value << 4) + 10 + j - 'a';
                        } else {
                            throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    tmp.append((char) value);
                } else {
                    if (j == 't') {
                        j = '\t';
                    } else if (j == 'r') {
                        j = '\r';
                    } else if (j == 'n') {
                        j = '\n';
                    } else if (j == 'f') {
                        j = '\f';
                    }
                    tmp.append(j);
                }
            } else {
                tmp.append(j);
            }
        }
        return tmp.toString();

    }


}
