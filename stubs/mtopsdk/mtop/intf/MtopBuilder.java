/* Stand-in for the mtop SDK's MtopBuilder (outside SDK): the request gateway. A request goes to the base address of
 * the Java system property "mtop.base" (default http://127.0.0.1:8900, read at each request) as
 * GET <base>/<api>/<version>?data=<url-encoded JSON of the parameters>, with HttpURLConnection; the JSON answer
 * ({"api","v","ret":["CODE::message"],"data":{...}}) becomes an MtopResponse. A network error becomes a failed
 * response (ANDROID_SYS_NETWORK_ERROR), never an exception. asyncRequest runs on a background thread and tells the
 * finish listeners there, or on the handler given with handler(Handler). */
package mtopsdk.mtop.intf;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Sends each request as an unsigned HTTP GET to the address from the mtop.base property and reads
 * a JSON envelope back, whereas the SDK itself signs its requests and sends them through its own
 * network layer; several builder options here are only stored and never reach the request.
 */
public class MtopBuilder {

    private static final String TAG = "mtopsdk.MtopBuilder";

    /** System property naming the gateway's base address. */
    public static final String BASE_PROPERTY = "mtop.base";

    /** Base address used when the property is not set: this machine. */
    public static final String DEFAULT_BASE = "http://127.0.0.1:8900";

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mtop-gateway-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    protected Mtop mtopInstance;
    protected MtopRequest request;
    protected String ttid;
    protected MtopListener listener;
    protected Handler handler;
    protected MethodEnum method = MethodEnum.GET;
    protected int bizId;
    protected int retryTime;
    protected int connTimeout = 10000;
    protected int socketTimeout = 15000;
    protected boolean useCache;
    protected boolean useWua;
    protected JsonTypeEnum jsonType;
    protected ProtocolEnum protocol;
    protected String userInfo;
    protected String[] customDomain;
    protected final Map<String, String> requestHeaders = new HashMap<String, String>();
    protected final Map<String, String> queryParameters = new LinkedHashMap<String, String>();

    /** Properties of the request that callers set directly. */
    public MtopNetworkProp mtopProp = new MtopNetworkProp();

    /** Handed back to the listeners with the result. */
    public Object requestContext;

    public MtopBuilder(MtopRequest request, String ttid) {
        this(Mtop.instance(null, ttid), request, ttid);
    }

    public MtopBuilder(IMTOPDataObject input, String ttid) {
        this(Mtop.instance(null, ttid), input, ttid);
    }

    public MtopBuilder(Object input, String ttid) {
        this(Mtop.instance(null, ttid), input, ttid);
    }

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject input, String ttid) {
        this(mtop, ReflectUtil.convertToMtopRequest(input), ttid);
    }

    public MtopBuilder(Mtop mtop, Object input, String ttid) {
        this(mtop, ReflectUtil.convertToMtopRequest(input), ttid);
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    /**
     * The method is kept but never read: exchange sends every request as GET, while the SDK sends
     * a POST when one is asked for.
     */
    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        if (key != null && value != null) {
            queryParameters.put(key, value);
        }
        return this;
    }

    /** How often a request that got no answer is sent again. */
    public MtopBuilder retryTime(int retryTime) {
        this.retryTime = Math.max(0, retryTime);
        return this;
    }

    /**
     * useCache, useWua, setBizId, setJsonType, protocol and setUserInfo only store values that
     * nothing in this stub reads, whereas the SDK applies them to the request it sends.
     */
    public MtopBuilder useCache() {
        this.useCache = true;
        return this;
    }

    public MtopBuilder useWua() {
        this.useWua = true;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            this.connTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            this.socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        this.protocol = protocol;
        return this;
    }

    /** Domains a caller names for its requests; the gateway's base address is used whatever they are. */
    public MtopBuilder setCustomDomain(String onlineDomain) {
        this.customDomain = new String[] {onlineDomain};
        return this;
    }

    public MtopBuilder setCustomDomain(String onlineDomain, String preDomain, String dailyDomain) {
        this.customDomain = new String[] {onlineDomain, preDomain, dailyDomain};
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    /** The handler that the listeners are told on. */
    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Sends the request on the calling thread and returns its response; a failure is a response
     * whose ret code says what went wrong.
     */
    public MtopResponse syncRequest() {
        long start = System.currentTimeMillis();
        MtopStatistics stat = new MtopStatistics();
        MtopResponse response = sendRequest(stat);
        stat.totalTime = System.currentTimeMillis() - start;
        response.setMtopStat(stat);
        return response;
    }

    /**
     * Sends the request on a background thread; the listener is told when it has finished.
     */
    public ApiID asyncRequest() {
        final GatewayCall call = new GatewayCall();
        call.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = syncRequest();
                if (!call.isCancelled()) {
                    onResponse(response, call);
                }
            }
        });
        return call;
    }

    /**
     * Hands a finished request's response to the listener; RemoteBusiness and MtopBusiness hand it
     * to their own listeners.
     */
    protected void onResponse(final MtopResponse response, final GatewayCall call) {
        // Only an MtopFinishListener hears of the result, and only once it has finished; this stub
        // raises no header events, which listeners of the SDK can also receive.
        final MtopListener current = listener;
        if (!(current instanceof MtopCallback.MtopFinishListener)) {
            return;
        }
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (!call.isCancelled()) {
                    ((MtopCallback.MtopFinishListener) current).onFinished(new MtopFinishEvent(response), requestContext);
                }
            }
        };
        if (handler != null) {
            handler.post(finish);
        } else {
            finish.run();
        }
    }

    /** Base address of the gateway, from the mtop.base system property, without a trailing "/". */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().length() == 0) {
            base = DEFAULT_BASE;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private MtopResponse sendRequest(MtopStatistics stat) {
        String apiName = request == null ? null : request.getApiName();
        String version = request == null ? null : request.getVersion();
        if (apiName == null || apiName.length() == 0 || version == null || version.length() == 0) {
            TBSdkLog.e(TAG, "request has no api name or version: " + request);
            return new MtopResponse(apiName, version, "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR", "请求没有API名称或版本");
        }
        String url;
        try {
            url = buildUrl(apiName, version);
        } catch (IOException e) {
            TBSdkLog.e(TAG, "build url error", e);
            return new MtopResponse(apiName, version, "ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "构建请求参数错误");
        }
        IOException lastError = null;
        for (int attempt = 0; attempt <= retryTime; attempt++) {
            long netStart = System.currentTimeMillis();
            try {
                MtopResponse response = exchange(url, apiName, version);
                stat.netTotalTime = System.currentTimeMillis() - netStart;
                return response;
            } catch (IOException e) {
                stat.netTotalTime = System.currentTimeMillis() - netStart;
                lastError = e;
                TBSdkLog.w(TAG, "request " + url + " failed, attempt " + (attempt + 1), e);
            }
        }
        MtopResponse response = new MtopResponse(apiName, version, "ANDROID_SYS_NETWORK_ERROR", "网络错误");
        response.setResponseCode(-1);
        TBSdkLog.e(TAG, "network error for " + apiName + ": " + lastError);
        return response;
    }

    // e.g. http://127.0.0.1:8900/mtop.a.b/1.0?data=%7B%22id%22%3A%221%22%7D
    private String buildUrl(String apiName, String version) throws IOException {
        String data = request.getData();
        if (data == null || data.length() == 0) {
            data = "{}";
        }
        StringBuilder url = new StringBuilder(getBaseUrl()).append('/')
                .append(URLEncoder.encode(apiName, "UTF-8")).append('/')
                .append(URLEncoder.encode(version, "UTF-8"))
                .append("?data=").append(URLEncoder.encode(data, "UTF-8"));
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            url.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return url.toString();
    }

    private MtopResponse exchange(String url, String apiName, String version) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(socketTimeout);
            conn.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = readAll(in);
            MtopResponse response = new MtopResponse(apiName, version, null, null);
            response.setResponseCode(code);
            response.setHeaderFields(copyHeaders(conn.getHeaderFields()));
            response.setBytedata(body);
            parseBody(response, body);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads the envelope: api, v, ret (the first entry gives code and message) and data.
     */
    private static void parseBody(MtopResponse response, byte[] body) {
        if (body == null || body.length == 0) {
            response.setRetCode("ANDROID_SYS_JSONDATA_BLANK");
            response.setRetMsg("返回JSONDATA为空");
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            String api = json.optString("api", null);
            if (api != null) {
                response.setApi(api);
            }
            String v = json.optString("v", null);
            if (v != null) {
                response.setV(v);
            }
            JSONArray retArray = json.optJSONArray("ret");
            if (retArray != null) {
                String[] ret = new String[retArray.length()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.optString(i);
                }
                response.setRet(ret);
                response.parserRet(ret);
            }
            if (response.getRetCode() == null) {
                response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                response.setRetMsg("解析JSONDATA错误");
            }
            Object data = json.opt("data");
            if (data instanceof JSONObject) {
                response.setData(data.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            TBSdkLog.e(TAG, "parse answer error", e);
            response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
            response.setRetMsg("解析JSONDATA错误");
        }
    }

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

    // Drops the status line (null key) and empty values.
    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> fields) {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        if (fields == null) {
            return headers;
        }
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
            }
        }
        return headers;
    }

    /** A running asyncRequest; cancelApiCall stops its listener from being told. */
    protected static class GatewayCall extends ApiID {

        volatile Future<?> future;
        volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancelApiCall() {
            cancelled = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }
    }
}
