/*
 * Runs one HTTP request per fetch call on its own background thread, builds a JSON answer from the
 * status, headers and body, and posts that answer to the script through a handler on the main
 * looper. The optional progress callback is posted once the status and headers are known, before
 * the body is read. Both posts use the same handler with no delay, so progress reaches the main
 * thread before the final answer. Any exception ends in status -1 instead of an answer.
 */
package com.taobao.message.bridge.weex.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * HTTP fetch of script pages. options: "url", "method" (GET by default), "headers", "body",
 * "type" ("json" parses the answer, otherwise text), "timeout" (ms). callback gets
 * {"status", "ok", "statusText", "data", "headers"}; progressCallback gets {"readyState": 2, "status",
 * "headers"} once the answer's headers have come. Both are called on the main thread.
 */
public class WXStreamModule extends WXModuleMsg {

    /**
     * Bound to the main looper, so every callback posted here runs on the main thread, whichever
     * worker thread built the result.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @JSMethod
    public void fetch(final JSONObject options, final JSCallback callback, final JSCallback progressCallback) {
        // Each call gets a fresh thread, which keeps the network work off the caller's thread.
        new Thread(() -> {
            JSONObject response = new JSONObject();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(options.getString("url")).openConnection();
                String method = options.getString("method");
                // An empty or absent method becomes GET, and other methods are upper-cased, so
                // "get" also matches the GET check below.
                conn.setRequestMethod(TextUtils.isEmpty(method) ? "GET" : method.toUpperCase());
                // Defaults to 30000 ms when the key is absent. A present key that reads as 0 gives
                // HttpURLConnection's no-timeout setting.
                int timeout = options.containsKey("timeout") ? options.getIntValue("timeout") : 30000;
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                JSONObject headers = options.getJSONObject("headers");
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        conn.setRequestProperty(key, headers.getString(key));
                    }
                }
                String body = options.getString("body");
                // The body is written as UTF-8 only for methods other than GET, so a GET request
                // never sends a body.
                if (body != null && !"GET".equals(conn.getRequestMethod())) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conn.getResponseCode();
                JSONObject responseHeaders = new JSONObject();
                // Only the first value of each header is kept, and the null key that
                // HttpURLConnection uses for the status line is dropped.
                for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        responseHeaders.put(header.getKey(), header.getValue().get(0));
                    }
                }
                if (progressCallback != null) {
                    JSONObject progress = new JSONObject();
                    progress.put("readyState", 2);
                    progress.put("status", status);
                    progress.put("headers", responseHeaders);
                    sMainHandler.post(() -> progressCallback.invokeAndKeepAlive(progress));
                }
                // Answers of 400 and above are read from the error stream, which may be null and
                // then gives empty text.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String text = in == null ? "" : read(in);
                conn.disconnect();
                response.put("status", status);
                // ok holds only for 200 to 299, so a 304 answer has ok false.
                response.put("ok", status >= 200 && status <= 299);
                response.put("statusText", conn.getResponseMessage());
                response.put("headers", responseHeaders);
                // With type "json", nonempty text is parsed. Text that fails to parse throws into
                // the catch, which sets status -1 while the headers already put stay in the
                // answer.
                response.put("data", "json".equals(options.getString("type")) && !TextUtils.isEmpty(text) ? JSON.parse(text) : text);
            } catch (Exception e) {
                // On failure no data is set, and statusText holds the exception's text. For
                // example, a missing url makes the URL constructor throw.
                response.put("status", -1);
                response.put("ok", false);
                response.put("statusText", e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            sMainHandler.post(() -> callback.invoke(response));
        }, "WXStreamModule").start();
    }

    /**
     * Reads in 4096-byte chunks and decodes as UTF-8 whatever charset the answer names. The stream
     * is closed on return and on error.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
