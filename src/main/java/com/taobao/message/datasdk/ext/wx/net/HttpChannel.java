/*
 * A singleton that wraps a cached thread pool. asyncGetRequest queues a task that builds the url
 * with appendParams, opens an HttpURLConnection with 15 s connect and read timeouts and the shared
 * BaseHttpRequest user agent, then reads the whole body. Only status 200 yields the body, decoded
 * as UTF-8; any other status reports that code, and an exception reports -1 with its message.
 * Callbacks run on the pool thread, not the caller's.
 */
package com.taobao.message.datasdk.ext.wx.net;

import com.taobao.message.datasdk.ext.wx.net.http.BaseHttpRequest;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.MessageLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP requests of the old IM channel, run on a background thread. The body text of a
 * successful answer goes to onSuccess; other answers and failures to onError.
 */
public class HttpChannel {

    private static final String TAG = "HttpChannel";
    private static final HttpChannel INSTANCE = new HttpChannel();

    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones, so
     * requests never queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpChannel getInstance() {
        return INSTANCE;
    }

    /**
     * GET of url with the given params appended as query parameters (null for none).
     */
    public void asyncGetRequest(final String url, final Map<String, String> params, final IWxCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(appendParams(url, params)).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("User-Agent", BaseHttpRequest.sUserAgent);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onError(code, "http code " + code);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Try-with-resources closes the stream even when a read fails, and the finally
                    // block below then disconnects.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    callback.onSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    MessageLog.e(TAG, "asyncGetRequest " + url + " " + e);
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null.
                    callback.onError(-1, String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String appendParams(String url, Map<String, String> params) throws Exception {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Uses & when the url already has a query: a?x=1 with {y: 2} becomes a?x=1&y=2, while
        // plain a becomes a?y=2. Pairs follow the map's iteration order.
        sb.append(url.indexOf('?') == -1 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
