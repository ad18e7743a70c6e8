/*
 * Sends Request objects over HttpURLConnection, blocking in syncSend and on a shared cached thread
 * pool in asyncSend. syncSend accepts only RequestImpl, retries on IOException and hands each
 * attempt to send. send places the parameters in the URL or a form body, writes the body, reads
 * the reply and wraps it in an immutable HttpResponse. asyncSend reuses syncSend, then runs the
 * listener calls through a Handler or inline.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络层入口：以 HttpURLConnection 发送请求（不再区分 SPDY 与 HTTP，无需降级）。
 * 同步请求在调用线程上执行，异步请求在后台线程上执行，回调在给定的 Handler 上（未给定时在后台线程上）。
 */
public class DegradableNetwork implements Network {

    protected final static String TAG = "ANet.DegradableNetwork";

    /**
     * Shared by all instances: idle threads are reused, and a new thread starts whenever none is
     * free, with no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    @Override
    public Response syncSend(Request request, Object context) {
        if (!(request instanceof RequestImpl)) {
            TBSdkLog.e(TAG, "unsupported request: " + request);
            // Any other Request type gets a status -1 response and is never sent.
            return new HttpResponse(-1, "unsupported request", null, null);
        }
        RequestImpl req = (RequestImpl) request;
        HttpResponse response = null;
        // Makes retryTime + 1 attempts, e.g. retryTime 2 gives up to three sends, and the first
        // success returns at once. A negative retryTime makes no attempt and returns null.
        for (int attempt = 0; attempt <= req.getRetryTime(); attempt++) {
            try {
                return send(req);
            } catch (IOException e) {
                TBSdkLog.w(TAG, "send " + req.getUrlString() + " failed, attempt " + (attempt + 1), e);
                response = new HttpResponse(-1, String.valueOf(e.getMessage()), null, null);
            }
        }
        return response;
    }

    /**
     * 异步发送；结束时回调 listener（ResponseCodeListener 会先收到状态码与头）。
     */
    public Future<Response> asyncSend(final Request request, final Object context, final Handler handler,
                                      final NetworkCallBack.FinishListener listener) {
        return EXECUTOR.submit(new Callable<Response>() {
            @Override
            public Response call() {
                // Runs on a pool thread; the Future yields the same response that the listener
                // sees.
                final Response response = syncSend(request, context);
                if (listener != null) {
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            // The status callback is skipped for the -1 failure response, so it
                            // fires only when a real HTTP status came back.
                            if (listener instanceof NetworkCallBack.ResponseCodeListener && response.getStatusCode() > 0) {
                                ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(response.getStatusCode(),
                                        response.getConnHeadFields(), context);
                            }
                            listener.onFinished(new NetworkEvent.FinishEvent() {
                                @Override
                                public int getHttpCode() {
                                    return response.getStatusCode();
                                }

                                @Override
                                public String getDesc() {
                                    return response.getDesc();
                                }

                                @Override
                                public StatisticData getStatisticData() {
                                    return response.getStatisticData();
                                }
                            }, context);
                        }
                    });
                }
                return response;
            }
        });
    }

    /**
     * 不提供流式连接：返回 null。
     */
    @Override
    public Connection getConnection(Request request, Object context) {
        TBSdkLog.w(TAG, "getConnection is not supported, use syncSend");
        return null;
    }

    /**
     * Posts to the handler's thread when a handler is given; otherwise runs on the current thread,
     * which in asyncSend is the pool thread.
     */
    private static void deliver(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static HttpResponse send(RequestImpl req) throws IOException {
        String charset = req.getCharset();
        String query = buildQuery(req.getParams(), charset);
        String method = req.getMethod();
        byte[] body = req.getBodyBytes();
        String url = req.getUrlString();
        // A GET, or a request that already has a body, gets the parameters on the URL, joined with
        // & when the URL already has a query, e.g. "/p?x=1" plus "a=1" gives "/p?x=1&a=1". Other
        // methods without a body send the parameters as a form-encoded body instead.
        if (query != null && ("GET".equals(method) || body != null)) {
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        } else if (query != null) {
            body = query.getBytes(charset);
            // Both spellings are checked so that a content type the caller set is kept; otherwise
            // the form type with the request charset is added.
            if (!req.getHeaders().containsKey("Content-Type") && !req.getHeaders().containsKey("content-type")) {
                req.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(req.getConnectTimeout());
            conn.setReadTimeout(req.getReadTimeout());
            conn.setInstanceFollowRedirects(req.getFollowRedirects());
            for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A GET never writes a body, even when one was supplied; setDoOutput must come before
            // getOutputStream.
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // For status 400 and above, getInputStream throws, so the error stream is read
            // instead; it may be null, and readAll turns that into null body bytes.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, conn.getResponseMessage(), readAll(in), copyHeaders(conn.getHeaderFields()));
        } finally {
            // Runs after the body has been read and also on failure, so no connection stays open
            // between retries.
            conn.disconnect();
        }
    }

    // e.g. [a=1, b=x y] gives "a=1&b=x+y"; null when there are no params
    private static String buildQuery(List<Param> params, String charset) throws IOException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Param param : params) {
            // Null entries and null keys are dropped; if all of them are dropped the method
            // returns null, so no empty query or body is sent.
            if (param == null || param.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(param.getKey()), charset)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), charset));
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * Reads to end of stream in 4 KB steps and closes the stream in every case; a null stream
     * gives null.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> fields) {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                // HttpURLConnection lists the status line under a null key; entries like that, and
                // null value lists, are left out. The value lists are shared, not copied.
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return headers;
    }

    /**
     * 一次 HTTP 应答。
     */
    private static class HttpResponse implements Response {

        /**
         * -1 marks a failure with no HTTP reply; bytedata and headers are then null.
         */
        private final int statusCode;
        private final String desc;
        private final byte[] bytedata;
        private final Map<String, List<String>> headers;

        HttpResponse(int statusCode, String desc, byte[] bytedata, Map<String, List<String>> headers) {
            this.statusCode = statusCode;
            this.desc = desc;
            this.bytedata = bytedata;
            this.headers = headers;
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return bytedata;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public StatisticData getStatisticData() {
            // No statistics are gathered on this path, so callers always get null.
            return null;
        }
    }
}
