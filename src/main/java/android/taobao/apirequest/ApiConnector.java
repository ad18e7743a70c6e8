/*
 * Sends HTTP requests over HttpURLConnection and turns each outcome into an ApiResult, with
 * retries, manual redirect following, ranged resume, gzip in both directions and optional speed
 * statistics. syncConnect runs the retry loop: it calls dataConnect once per attempt, maps the
 * exceptions it throws to negative result codes, reports per-attempt stats and waits between
 * attempts. dataConnect builds one request, follows a redirect by calling itself on the new URL,
 * then streams the body either into memory or into the caller's stream. The shared ApiProperty is
 * changed along the way: m_startPos advances and m_connHeaders is overwritten with response
 * headers. fullUrl also changes with each followed redirect. The static redirect handler, status
 * listener and configuration fields apply to every instance in the process, while SingleConnStat
 * is a separate holder that formats connection metrics as key=value text.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLHandshakeException;

/**
 * Holds per-request state (URL, redirect count, retry count, cancel flags) that syncConnect resets
 * at its start, so one instance can serve sequential calls.
 */
public class ApiConnector {

    private static final String APICONNECT_TAG = "ApiConnector";
    /**
     * Key under which dataConnect stores the HTTP status in the response-header map it writes back
     * into ApiProperty.m_connHeaders.
     */
    public static final String RESPONSE_CODE = "response-code";
    /**
     * Codes 21 to 23 go into the speed stat's mExceptionCode for range errors, HTML-after-redirect
     * errors and socket errors; the other failures use codes from SDKConstants.
     */
    private static final int CODE_HTTP_RANGE_EXCEPTION = 21;
    private static final int CODE_ERROR_REDIRECT_EXCEPTION = 22;
    private static final int CODE_ERROR_SOCKET_EXCEPTION = 23;
    /**
     * Response header names whose values, when present, are copied into the speed stat before the
     * body is read.
     */
    public static final String HTTP_HEADER_XCache = "X-Cache";
    public static final String HTTP_HEADER_VIA = "Via";

    /** 用来记录下载速度 */
    private DownloadSpeedStat mDownloadSpeedStat;

    // helper for redirect
    private static ConnRedirectHandler m_redirectHandler;

    /**
     * Static, so one handler applies to every connector in the process and the last call wins;
     * dataConnect lets it rewrite or veto each redirect target.
     */
    static void setRedirectHandler(ConnRedirectHandler handler) {
        m_redirectHandler = handler;
    }

    // helper for status notify
    private static ApiConnectorStatusListener m_stautsListener;

    /**
     * Also static and process-wide; dataConnect calls onFinish from its finally block once per
     * attempt and once per redirect hop, passing status, byte count, elapsed milliseconds and URL.
     */
    static void setStatusListener(ApiConnectorStatusListener listener) {
        m_stautsListener = listener;
    }

    private final String UA = "anclient";
    /**
     * Sent as both the User-Agent and the TB-UA header on every request.
     */
    private String userAgent = UA;
    /**
     * Replaced by each followed redirect, so later retries in syncConnect start from the last
     * redirect target rather than the URL given to the constructor.
     */
    private String fullUrl;
    private ApiProperty apiProperty;
    /**
     * Counts followed redirects; it is reset only at the start of syncConnect, so the limit covers
     * redirects across all retries of one call.
     */
    private int redirectTime = 0;
    /**
     * Set from other threads through forceCancel() and cancel() and read while the download loop
     * runs, hence volatile.
     */
    private volatile boolean forceCanceled; // 异步请求时是否要被强制取消
    private volatile boolean cancelled;
    // 请求开始的时间戳
    private long requestStartTimestamp = 0;
    /**
     * Read-buffer size in bytes for each read of the response body.
     */
    static int DEFAULT_CACHE_SIZE = 2048;
    /**
     * 16 KB threshold: the first time downloaded bytes reach it, the time to the first 16 KB is
     * recorded, and min and max speed sampling only starts once it is passed.
     */
    static int REPORT_TO_NETWORK_SIZE = 16 * 1024;
    /**
     * Sampling rate passed to isSend: with 1 every connector gets a speed stat (if m_flag is 3);
     * with 10 roughly one in ten does.
     */
    static int SAMPLE_FREQUENCY_NUM = 1;

    /**
     * The check runs before the increment, so redirects are followed while redirectTime is 0
     * through 5, six hops in all, and a seventh 3xx response throws RedirectException.
     */
    private static final int MAX_REDIRECT_TIME = 5;
    /**
     * Nanoseconds per millisecond, used to convert System.nanoTime() differences.
     */
    private static final long ONE_MILLION = 1000 * 1000;

    // DNS超时时间配置，单位ms
    static long DNS_TIMEOUT_THRESHOLD = 6000;

    // 当前重试次数
    private int mCurrentRetryTimes = 0;

    /**
     * A null property is replaced by a default ApiProperty. http.keepAlive is a JVM-wide system
     * property, so building any connector sets keep-alive for every HttpURLConnection in the
     * process from IS_OPEN_KEEP_ALIVE.
     */
    public ApiConnector(String url, ApiProperty property) {
        fullUrl = url;
        if (property != null) {
            apiProperty = property;
        } else {
            apiProperty = new ApiProperty();
        }
        if (IS_OPEN_KEEP_ALIVE) {
            System.setProperty("http.keepAlive", "true");
        } else {
            System.setProperty("http.keepAlive", "false");
        }
        if (isSend(SAMPLE_FREQUENCY_NUM)) {
            if (apiProperty.m_flag == 3) {
                mDownloadSpeedStat = new DownloadSpeedStat();
            }
        }
    }

    /**
     * Returns true with probability 1/rate: nextInt(rate) yields 0 to rate-1 and only 0 counts, so
     * rate 1 is always true and rate 4 is true about one time in four. Rate 0 returns false before
     * nextInt runs, while a negative rate makes nextInt throw IllegalArgumentException. The shared
     * generator is reseeded with nanoTime on every call.
     */
    public static boolean isSend(int rate) {
        if (rate == 0){
            return false;
        }
        M_RAN.setSeed(System.nanoTime());
        int rand = M_RAN.nextInt(rate);
        if (rand == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only requests a stop: syncConnect checks it before each attempt and dataConnect before
     * connecting and after each chunk, but a download into memory ignores it once reading has
     * begun.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Sets a flag read only by notifyDataArrive; it does not stop the network loop by itself.
     */
    public void forceCancel() {
        forceCanceled = true;
    }

    static Random M_RAN = new Random();
    /**
     * 同步请求，一直阻塞知道数据返回或者错误发生
     */
    public ApiResult syncConnect() {
        // cancelled is cleared here, so a cancel() issued before syncConnect starts has no effect
        // on this call.
        cancelled = false;
        ApiResult result = null;
        redirectTime = 0;
        String errorMsg = "";
        int tryCount = 0;
        mCurrentRetryTimes = 0;

        // Runs at most m_retryTime attempts; a value of 0 or less skips the loop and leaves result
        // null. Any ApiResult that dataConnect returns, including 403, 404, 416 and certificate
        // errors, ends the loop at once without retry.
        while (mCurrentRetryTimes < apiProperty.m_retryTime) {
            if (cancelled) {
                result = ApiResult.Cancelled;
                return result;
            }
            // A null URL or one of five characters or fewer is rejected as BadParam without a
            // network call.
            if (fullUrl == null || fullUrl.length() <= 5) {
                result = ApiResult.BadParam;
                return result;
            }
            try {
                // The speed stat restarts for each attempt; tryCount is its 0-based attempt index
                // here and is incremented just after.
                if (mDownloadSpeedStat != null) {
                    mDownloadSpeedStat.mRetryTimes = tryCount;
                    mDownloadSpeedStat.mStartTime = System.currentTimeMillis();
                }
                tryCount++;
                // This return still runs the finally block below, so a successful attempt is
                // reported to the data listener too.
                result = dataConnect();
                return result;
            } catch (ApiNetWorkTimeoutException e) {
                errorMsg = e.getMessage();
                result = new ApiResult(-4, e.getMessage(), null);
                result.timeoutTime = e.mTimeout;
                if (1 == apiProperty.m_flag) {
                    if (!NetWork.isNetworkAvailable(SDKConfig.getInstance()
                            .getGlobalContext())) {
                        break;
                    }
                }
            } catch (ApiNetWorkErrorException e) {
                errorMsg = e.getMessage();
                result = new ApiResult(-4, e.getMessage(), null);
                if (1 == apiProperty.m_flag) {
                    if (!NetWork.isNetworkAvailable(SDKConfig.getInstance()
                            .getGlobalContext())) {
                        break;
                    }
                }
            } catch (HttpRangeResponseErrorException e) {
                errorMsg = e.getMessage();
                result = new ApiResult(-8, e.getMessage(), null);
                result.timeoutTime = e.mTimeout;
            } catch (ApiOverFlowException e) {
                result = new ApiResult(-6, e.getMessage(), null);
                break;
            } catch (RedirectException e) {
                result = new ApiResult(-5, e.getMessage(), null);
                break;
            } catch (ErrorRedirectException e) {
                errorMsg = e.getMessage();
                result = new ApiResult(-4, e.getMessage(), null);
            } finally {
                if (mDownloadSpeedStat != null) {
                    mDownloadSpeedStat.mEndTime = System.currentTimeMillis();
                    if (tryCount == 1) {
                        mDownloadSpeedStat.mDownloadStatus = 0;
                    } else if (mCurrentRetryTimes >= apiProperty.m_retryTime - 1) {
                        mDownloadSpeedStat.mDownloadStatus = 2;
                    }
                    if (m_dataListener != null) {
                        m_dataListener.onReportStat(mDownloadSpeedStat);
                    }
                    TaoLog.Logd("downloadSpeed", mDownloadSpeedStat.toString());
                    mDownloadSpeedStat.reset();
                }
            }
            // Linear backoff: the wait is (attempt + 1) times m_retryWaitTimeMillis, for example
            // 1000 ms and then 2000 ms with m_retryTime 3 and a 1000 ms wait, and there is no wait
            // after the final attempt. An interrupt only cuts the wait short and retrying
            // continues.
            if (mCurrentRetryTimes < apiProperty.m_retryTime - 1) {
                try {
                    Thread.sleep((mCurrentRetryTimes + 1)
                            * apiProperty.m_retryWaitTimeMillis);
                } catch (InterruptedException e) {
                    TaoLog.Loge("ApiConnector retry",
                            "ApiConnector retry Sleep has been interrupted, go ahead");
                }
            }
            // This runs after dataConnect may have zeroed the counter, so with m_flag 3 and
            // m_retryTime of 2 or more, a download that writes data on every attempt never
            // exhausts its budget.
            mCurrentRetryTimes++;
        }

        if (mCurrentRetryTimes >= apiProperty.m_retryTime) {
            // 失败异常只在此处抛出并直接吞掉，不向外传递
            try {
                throw new NetworkFail(errorMsg);
            } catch (Exception e) {
            }
        }

        // Reached only when no attempt ran, that is when m_retryTime was 0 or less, since every
        // catch sets result.
        if (result == null) {
            result = new ApiResult(-1000, "内部错：ApiResult为空！", null);
        }
        return result;
    }

    /**
     * Receives progress from the download loop, per-attempt speed reports from syncConnect and
     * results through notifyDataArrive.
     */
    private AsyncDataListener m_dataListener = null;

    /**
     * set up data notify handler
     */
    public void setDataListener(AsyncDataListener listener) {
        m_dataListener = listener;
    }

    /**
     * A result is dropped only when both forceCancel() and cancel() were called; cancel() alone
     * still lets it through.
     */
    public void notifyDataArrive(ApiResult res) {
        if (forceCanceled && cancelled) {
            return;
        }

        if (m_dataListener != null) {
            m_dataListener.onDataArrive(res);
        }
    }

    /*
     * 记录请求相关的参数
     */
    static class SingleConnStat {
        // 统计的版本信息
        private static final int VERSION = 21;

        /**
         * Response header name for server-side time. The enclosing class only stores, copies,
         * resets and formats connection metrics; report() and reportSpeed() render them as
         * key=value text.
         */
        public static final String X_SERVER_TIME = "x-server-rt";

        // 网络层统计相关
        int m_siIsDNSTimeout = 0; // 标记dns线程是超时返回的
        long m_siDNSTime = 0; // 解析DNS花费的时间
        long m_siConTime = 0; // connect时间
        long m_siFirstData = 0;// 首个数据花费的时间
        long m_siRoundTime = 0; // 单次请求的往返时间
        long m_siTotalSize = 0; // 请求的数据大小
        long m_siTotalCost = 0; // 请求所用的毫秒数
        long m_siServerHandleTime = 0; // 服务端处理时间
        long m_siPostBodyTime = 0;  // post数据body的时间

        ConnState m_siConnState = ConnState.START; // 当前connect进行到哪一步了
        int m_siExceptionErroCode = 0; // 异常错误码
        String m_siExceptionMessage = "none"; // 异常信息
        int m_siConnectReferCount = 0; // connect引用计数
        int m_siGetResponseCodeReferCount = 0; // getResponseCode引用计数
        int m_siGetFirstDataReferCount = 0; // 开始读取第一个流数据的引用计数
        int m_siGetDataReferCount = 0; // 读取流数据的引用计数
        int m_siIsRetry = 0; // 标记是否为重试请求
        long m_siWholeTime = 0; // 整个请求的时间
        int m_siWholeProcessReferCount = 0; // 整个处理流程的引用计数
        int m_siDNSReferCount = 0; // 统计调用dns线程的次数
        int m_siDNSThreadTag = 0; // DNS线程标记
        int m_siIsDNSCached = 0; // 该url解析出来的IP是否走的本地缓存
        String m_host = ""; // 该请求的host

        long m_maxSpeed = 0; // 最大下载速度
        StringBuilder m_speeds = new StringBuilder(); // 记录下载文件时的每秒速度

        /*
         * 构造函数
         */
        public SingleConnStat() {
        }

        /**
         * Copies every field, but m_speeds is assigned by reference, so the copy and the source
         * share one StringBuilder, and reset() on either clears the speeds of both.
         */
        public SingleConnStat(SingleConnStat singleStat) {
            this.m_siIsDNSTimeout = singleStat.m_siIsDNSTimeout;
            this.m_siDNSTime = singleStat.m_siDNSTime;
            this.m_siConTime = singleStat.m_siConTime;
            this.m_siFirstData = singleStat.m_siFirstData;
            this.m_siRoundTime = singleStat.m_siRoundTime;
            this.m_siTotalSize = singleStat.m_siTotalSize; // 请求的数据大小
            this.m_siTotalCost = singleStat.m_siTotalCost;
            this.m_siServerHandleTime = singleStat.m_siServerHandleTime;
            this.m_siPostBodyTime = singleStat.m_siPostBodyTime;
            this.m_siConnState = singleStat.m_siConnState;
            this.m_siExceptionErroCode = singleStat.m_siExceptionErroCode;
            this.m_siExceptionMessage = singleStat.m_siExceptionMessage;
            this.m_siConnectReferCount = singleStat.m_siConnectReferCount;

            this.m_siGetResponseCodeReferCount = singleStat.m_siGetResponseCodeReferCount;
            this.m_siGetFirstDataReferCount = singleStat.m_siGetFirstDataReferCount;
            this.m_siGetDataReferCount = singleStat.m_siGetDataReferCount;
            this.m_siIsRetry = singleStat.m_siIsRetry;
            this.m_siWholeTime = singleStat.m_siWholeTime;
            this.m_siWholeProcessReferCount = singleStat.m_siWholeProcessReferCount;
            this.m_siDNSReferCount = singleStat.m_siDNSReferCount;
            this.m_siDNSThreadTag = singleStat.m_siDNSThreadTag;
            this.m_siIsDNSCached = singleStat.m_siIsDNSCached;
            this.m_host = singleStat.m_host;
            this.m_maxSpeed = singleStat.m_maxSpeed;
            this.m_speeds = singleStat.m_speeds;
        }

        /**
         * Returns every field to its initial value; m_speeds is emptied in place rather than
         * replaced, which also empties any copy that shares it.
         */
        public void reset() {
            m_siIsDNSTimeout = 0;
            m_siDNSTime = 0;
            m_siConTime = 0;
            m_siFirstData = 0;
            m_siRoundTime = 0;
            m_siTotalSize = 0;
            m_siTotalCost = 0;
            m_siServerHandleTime = 0;
            m_siPostBodyTime = 0;
            m_siConnState = ConnState.START;
            m_siExceptionErroCode = 0;
            m_siExceptionMessage = "none";
            m_siConnectReferCount = 0;
            m_siGetResponseCodeReferCount = 0;
            m_siGetFirstDataReferCount = 0;
            m_siGetDataReferCount = 0;
            m_siIsRetry = 0;
            m_siWholeTime = 0;
            m_siWholeProcessReferCount = 0;
            m_siDNSReferCount = 0;
            m_siDNSThreadTag = 0;
            m_siIsDNSCached = 0;
            m_host = "";
            m_maxSpeed = 0;
            m_speeds.delete(0, m_speeds.length());
        }

        /*
         * 获取单程时间，为往返时间减去服务端处理时间后的一半
         */
        long getOneWayTime() {
            // Example: roundTime 100 and serverHandleTime 10 give (100 - 10) / 2 = 45. When the
            // server time equals or exceeds the round time, the result stays 0 instead of going
            // negative.
            long onWayTime = 0;
            if ((m_siRoundTime - m_siServerHandleTime) > 0) {
                onWayTime = (m_siRoundTime - m_siServerHandleTime) / 2;
            }
            return onWayTime;
        }

        /*
         * 返回connect花费的时间
         */
        String connTime() {
            return "connTime=" + m_siConTime;
        }

        /*
         * 是否为DNS超时
         */
        String isDNSTimeout() {
            return "isDNSTimeout=" + m_siIsDNSTimeout;
        }

        String postBodyTime() {
            return "postBodyTime=" + m_siPostBodyTime;
        }

        /*
         * 首个数据的时间
         */
        String firstDataTime() { // firstData=48
            return "firstData=" + m_siFirstData;
        }

        /*
         * 单次请求时间
         */
        String roundTime() { // roundTime=100
            return "roundTime=" + m_siRoundTime;
        }

        /*
         * 总的请求body size
         */
        String totalSize() { // totalSize=200
            return "totalSize=" + m_siTotalSize;
        }

        /*
         * 总请求时间
         */
        String totalCost() { // totalCost=300
            return "totalCost=" + m_siTotalCost;
        }

        /*
         * Server端处理时间
         */
        String serverHandleTime() { // serverHandleTime=10
            return "serverHandleTime=" + m_siServerHandleTime;
        }

        /*
         * 返回网络传输速度
         */
        String dataSpeed() { // dataSpeed=5
            // Integer division of bytes by milliseconds: 200 bytes over 300 ms gives 0 and 3000
            // over 300 gives 10. A cost of zero or less yields 0 and no division is done.
            long data_speed = 0;
            if (m_siTotalCost > 0) {
                data_speed = (m_siTotalSize) / m_siTotalCost;
            }

            return "dataSpeed=" + data_speed;
        }
        /*
         * 获取当前请求的连接状态
         */
        String connState() {
            return "connState=" + m_siConnState;
        }

        String exceptionCode() { // ExceptionErroCode=3
            return "ExceptionErroCode=" + m_siExceptionErroCode;
        }

        String exceptionMsg() { // ExceptionMessage=some+error
            return "ExceptionMessage=" + m_siExceptionMessage;
        }

        String connReferCount() { // connectReferCount=1
            return "connectReferCount=" + m_siConnectReferCount;
        }

        String responseCodeReferCount() { // responseCodeReferCount=2
            return "responseCodeReferCount=" + m_siGetResponseCodeReferCount;
        }

        String firstDataReferCount() { // firstDataReferCount=1
            return "firstDataReferCount=" + m_siGetFirstDataReferCount;
        }

        String dataReferCount() { // dataReferCount=0
            return "dataReferCount=" + m_siGetDataReferCount;
        }

        String isRetry() { // retry=1
            return "retry=" + m_siIsRetry;
        }

        String wholeTime() { // wholeTime=400
            return "wholeTime=" + m_siWholeTime;
        }

        String wholeProcessReferCount() { // wholeProcessReferCount=2
            return "wholeProcessReferCount=" + m_siWholeProcessReferCount;
        }

        String dnsReferCount() { // DNSReferCount=1
            return "DNSReferCount=" + m_siDNSReferCount;
        }

        String dnsThreadTag() { // DNSThreadTag=1
            return "DNSThreadTag=" + m_siDNSThreadTag;
        }

        String isDNSCached() { // isDNSCached=1
            return "isDNSCached=" + m_siIsDNSCached;
        }

        String host() {
            return "host=" + m_host;
        }

        String version() { // version=21
            return "version=" + VERSION;
        }

        String maxSpeed() { // maxSpeed=2048
            return "maxSpeed=" + m_maxSpeed;
        }

        String speeds() { // speeds=0,1024,2048,3072,4096
            return "speeds=" + m_speeds;
        }

        /**
         * Same computation as dataSpeed(), but it returns the bare number with no key prefix.
         */
        String mDataSpeed() {
            long data_speed = 0;
            if (m_siTotalCost > 0) {
                data_speed = (m_siTotalSize) / m_siTotalCost;
            }
            return data_speed + "";
        }

        /**
         * Joins the fields in a fixed order. The earlier pieces end with a comma and space, the
         * later ones with a bare comma, including a trailing one after version, so splitting on
         * commas and trimming recovers each key=value pair. maxSpeed and speeds are left out;
         * reportSpeed carries them.
         */
        String report() {
            String isDNSTimeout = isDNSTimeout() + ", ";
            String DNSTime = "DNSTime=" + m_siDNSTime + ", ";
            String connTime = "conTime=" + m_siConTime + ", ";
            String postBody = postBodyTime() + ", ";
            String firstData = firstDataTime() + ", ";
            String roundTime = roundTime() + ",";
            String totalSize = totalSize() + ", "; // 请求的数据大小
            String totalCost = totalCost() + ", ";
            String serverHandleTime = serverHandleTime() + ",";

            String oneWayTime = "oneWayTime=" + getOneWayTime() + ",";
            String dataSpeed = dataSpeed() + ",";
            String connState = connState() + ",";

            String exceptionCode = exceptionCode() + ",";
            String exceptionMsg = exceptionMsg() + ",";
            String connectReferCount = connReferCount() + ",";

            String responseCodeReferCount = responseCodeReferCount() + ",";
            String firstDataReferCount = firstDataReferCount() + ",";
            String dataReferCount = dataReferCount() + ",";
            String isRetry = isRetry() + ",";
            String wholeTime = wholeTime() + ",";
            String wholeProcessReferCount = wholeProcessReferCount() + ",";
            String dnsReferCount = dnsReferCount() + ",";
            String dnsThreadTag = dnsThreadTag() + ",";
            String isDNSCached = isDNSCached() + ",";
            String host = host() + ",";
            String version = version() + ",";

            return isDNSTimeout + DNSTime + connTime + postBody + firstData
                    + roundTime + totalSize + totalCost + serverHandleTime
                    + oneWayTime + dataSpeed + connState + exceptionCode
                    + exceptionMsg + connectReferCount + responseCodeReferCount
                    + firstDataReferCount + dataReferCount + isRetry
                    + wholeTime + wholeProcessReferCount + dnsReferCount
                    + dnsThreadTag + isDNSCached + host + version;
        }

        /**
         * Tab-separated subset for download speed, with every piece, the last included, followed
         * by a tab; speeds prints the builder's current contents.
         */
        String reportSpeed() {
            String totalSize = totalSize() + "\t"; // 请求的数据大小
            String totalCost = totalCost() + "\t";
            String dataSpeed = dataSpeed() + "\t";
            String maxSpeed = maxSpeed() + "\t";
            String connState = connState() + "\t";
            String exceptionCode = exceptionCode() + "\t";
            String exceptionMsg = exceptionMsg() + "\t";
            String host = host() + "\t";
            String speeds = speeds() + "\t";

            return totalSize + totalCost + dataSpeed + maxSpeed + connState
                    + exceptionCode + exceptionMsg + host + speeds;
        }
    }

    // 开关带CDN的域名替换
    static boolean IS_OPEN_KEEP_ALIVE = true;
    static boolean IS_REPLACE_HOST = false;

    // 改造目标CND域名规则支持配置
    static String HOST_MATCHER_REGEX = "img2012\\.i0[1-4]\\.wimg\\.cdn-a\\.example|q\\.i0[1-4]\\.wimg\\.cdn-a\\.example|img0[1-4]\\.cdn-b\\.example";
    static String HOST_REPLACEMENT = "gwl01.cdn-c.example";

    /**
     * Returns the live object, not a copy: dataConnect advances its m_startPos and replaces
     * m_connHeaders with response headers, so callers see those changes.
     */
    ApiProperty getApiProperty() {
        return apiProperty;
    }

    /**
     * 发出请求，并获取值
     *
     * @return ApiResult
     */
    private ApiResult dataConnect() throws ApiNetWorkErrorException,
            ApiOverFlowException, RedirectException,
            ApiNetWorkTimeoutException, HttpRangeResponseErrorException,
            ErrorRedirectException {
        // One attempt: it builds and sends the request, follows a redirect by recursing, then
        // streams the body. Outcomes that should not be retried are returned as ApiResult;
        // retryable ones are thrown for syncConnect to map.
        DataInputStream dis = null;
        String surl = fullUrl;
        // Reset on every call, including each redirect hop, so onFinish reports the time of a
        // single hop.
        requestStartTimestamp = System.currentTimeMillis();
        TaoLog.Logi(APICONNECT_TAG, APICONNECT_TAG + ":" + surl);
        InputStream is = null;
        InputStream tmp = null;

        CounterInputStream cs = null;
        ByteArrayOutputStream bs = null;
        String host = "";
        byte[] sPostData = null;
        HttpURLConnection conn = null;
        int responeCode = -1;

        int theTimeout = 0;
        // A zero per-request timeout falls back to the manager's global value; the chosen value is
        // used for both the connect and the read timeout.
        if (0 == apiProperty.getTimeoutMillis()) {
            theTimeout = TaoAppApiRequestMgr.getInstance().getTimeout();
        } else {
            theTimeout = apiProperty.getTimeoutMillis();
        }

        ConnState state = ConnState.START;

        long startDownloadTime = System.nanoTime(); // 开始下载时间
        // Saved so the finally block can rewind m_startPos when an in-memory download fails
        // part-way, because bytes held only in memory are lost and must be fetched again.
        final long initStartPos = apiProperty.m_startPos;
        try {
            // The body comes from m_postData or else from the query string: for a URL ending in
            // "/p?a=1&b=2" the request goes to the part up to and including "?" and the body is
            // "a=1&b=2". With neither, sPostData stays null and the request is sent as a GET
            // below.
            if (apiProperty.m_bPost) {
                if (apiProperty.m_postData != null) {
                    sPostData = apiProperty.m_postData;
                } else {
                    int pos = surl.indexOf('?');
                    if (pos >= 0) {
                        surl = fullUrl.substring(0, pos + 1);
                        // getBytes() uses the platform default charset.
                        sPostData = fullUrl.substring(pos + 1).getBytes();
                    }
                }
                TaoLog.Logv(APICONNECT_TAG,
                        "post data:" + (sPostData == null ? "" : new String(sPostData)));
            }

            URL url = new URL(surl);
            host = url.getHost();
            if (host == null) {
                throw new ApiNetWorkErrorException("host is null", theTimeout);
            }

            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mCdnUrl = surl;
                mDownloadSpeedStat.mDownloadOffset = apiProperty.m_startPos;
            }

            long startTime = System.nanoTime();
            TaoLog.Logv(APICONNECT_TAG, "Open Connection:" + url);
            conn = (HttpURLConnection) url.openConnection();
            TaoLog.Logv(APICONNECT_TAG, "Set Connection ppp:" + surl);
            TaoLog.Logv(APICONNECT_TAG, "Set setTimeout:" + theTimeout);
            conn.setConnectTimeout(theTimeout);
            conn.setReadTimeout(theTimeout);

            // Redirects are turned off so that 3xx responses reach the handling below, which
            // counts hops, resolves relative locations and consults the redirect handler.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Host", host);
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("TB-UA", userAgent);
            if (IS_OPEN_KEEP_ALIVE) {
                conn.setRequestProperty("Connection", "keep-alive");
            } else {
                conn.setRequestProperty("Connection", "close");
            }
            // Gzip is offered on every request; the body is unwrapped below only when
            // Content-Encoding is exactly "gzip".
            conn.setRequestProperty("Accept-Encoding", "gzip");

            // Request bodies over 1024 bytes are compressed when mGZIPOpen is set. This header and
            // the compression step below test the same uncompressed length, so they always agree.
            if (apiProperty.mGZIPOpen && sPostData != null
                    && sPostData.length > 1024) {
                conn.setRequestProperty("Content-Encoding", "gzip");
            }

            boolean bUseRange = false;
            // A positive m_startPos resumes a download: 307200 sends "Range: bytes=307200-". A 200
            // reply to such a request is treated further down as the server ignoring the range.
            if (apiProperty.m_startPos > 0) {
                TaoLog.Logv(APICONNECT_TAG, "Range from:"
                        + apiProperty.m_startPos + " for url:" + fullUrl);
                conn.setRequestProperty("Range", "bytes="
                        + apiProperty.m_startPos + "-");
                bUseRange = true;
                if (mDownloadSpeedStat != null) {
                    mDownloadSpeedStat.mDownloadType = 1;
                }
            }

            // Caller headers are applied last, so setRequestProperty lets them replace any default
            // above with the same name, such as User-Agent or Connection.
            if (!(apiProperty.m_connHeaders == null)) {
                Iterator<Map.Entry<String, String>> iter = apiProperty.m_connHeaders
                        .entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Last cancel check before the network is used; after this point cancel is seen only
            // inside the read loop.
            if (cancelled) {
                return ApiResult.Cancelled;
            }

            conn.setUseCaches(false);
            // A POST needs doOutput before connect. The compressed bytes replace sPostData, so
            // os.write sends the gzip form, and this request stream is closed here, unlike the
            // caller's m_outStream later.
            if (sPostData != null) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                state = ConnState.CONNECTING;
                conn.connect();
                OutputStream os = conn.getOutputStream();
                if (apiProperty.mGZIPOpen && sPostData.length > 1024) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(bos);
                    gzip.write(sPostData);
                    gzip.finish();
                    sPostData = bos.toByteArray();
                }
                os.write(sPostData);
                os.flush();
                os.close();
            } else {
                state = ConnState.CONNECTING;
                conn.connect();
            }

            // state only tracks progress for the finally block, which rewinds m_startPos when it
            // is DATA_RECEVING.
            state = ConnState.CONNECTED;
            TaoLog.Logv(APICONNECT_TAG, "Response Connection:" + surl);
            state = ConnState.RESPONSING;

            responeCode = conn.getResponseCode();

            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mResponseCode = responeCode;
            }

            // A -1 status is thrown as a network error with timeout 0, and syncConnect retries it.
            if (responeCode == -1) {
                throw new ApiNetWorkErrorException("response code -1", 0);
            }

            if (bUseRange && responeCode == 200)
                // it's not support range
            {
                throw new HttpRangeResponseErrorException(
                        "http range reponse error", theTimeout, false);
            }
            state = ConnState.RESPONSED;
            TaoLog.Logi(APICONNECT_TAG, "ApiRequest responseCode:"
                    + responeCode + " for url:" + surl);

            // Time from before openConnection to the status line, cut to whole seconds by integer
            // division: 2,500,000,000 ns gives 2500 ms and then 2.
            long nanoTime = System.nanoTime() - startTime;
            // 执行到responseCode的时间，包含网络I/O等待时间，秒为单位
            TaoAppApiRequestMgr.getInstance().onConnectSucc(
                    nanoTime / ONE_MILLION / 1000);
            // 416 and 403 are returned as results, so syncConnect does not retry them.
            if (416 == responeCode) {
                // not support range just return error
                return new ApiResult(responeCode, "bad range", null);
            } else if (403 == responeCode) {
                return new ApiResult(403, "forbiden", null);
            } else {
                // After at least one redirect, an HTML content type is rejected unless the URL
                // ends in .apk, and the attempt is thrown for retry.
                if (redirectTime > 0) {
                    String contentType = conn.getHeaderField("content-type");
                    if (contentType != null && contentType.contains("html")
                            && !fullUrl.endsWith(".apk")) {
                        throw new ErrorRedirectException("跳转对象异常");
                    }
                }

                // A 304, any 3xx with m_redirectAuto off, and a 3xx without a Location header all
                // skip redirecting and are read like a normal response.
                if (responeCode >= 300 && responeCode < 400
                        && responeCode != 304 && apiProperty.m_redirectAuto) {
                    if (redirectTime > MAX_REDIRECT_TIME) {
                        throw new RedirectException(responeCode + ":"
                                + redirectTime + ":" + fullUrl);
                    }
                    redirectTime++;

                    String redirectUrl = conn.getHeaderField("location");
                    if (redirectUrl != null) {
                        // A relative Location is made absolute with the http scheme and this host,
                        // without the port: "/a/b" becomes an http URL for host followed by
                        // "/a/b".
                        if (!redirectUrl.toLowerCase().startsWith("http")) { // 替换相对地址
                            redirectUrl = new URL("http", host, redirectUrl)
                                    .toString();
                        }
                        // The handler may rewrite the target, or return null or empty to stop;
                        // stopping maps to -5 in syncConnect with no retry.
                        if (m_redirectHandler != null) {
                            redirectUrl = m_redirectHandler.decideRecirect(
                                    fullUrl, redirectUrl, apiProperty);
                        }

                        if (redirectUrl == null || redirectUrl.length() == 0) {
                            throw new RedirectException("user stop redirect");
                        }
                        // After the inner call returns, this frame's finally block still runs: it
                        // closes and disconnects the first connection and calls onFinish for this
                        // hop.
                        fullUrl = redirectUrl;
                        return dataConnect();
                    }
                }

                // 没有跳转地址时按普通响应读取
                if (apiProperty.m_connHeaders != null) {
                    // The request-header map doubles as the response-header output: it is cleared,
                    // then holds the status under response-code and each header under its
                    // lowercased name. The loop stops at the first null key.
                    apiProperty.m_connHeaders.clear();
                    apiProperty.m_connHeaders.put(RESPONSE_CODE,
                            Integer.toString(responeCode));
                    for (int i = 0; true; i++) {
                        String key = conn.getHeaderFieldKey(i);
                        if (key == null) {
                            break;
                        }
                        String value = conn.getHeaderField(key);
                        // Relative Location values are made absolute the same way as for
                        // redirects; the name is matched ignoring case.
                        if (REDIRECT_LOCATION.equalsIgnoreCase(key)
                                && !value.toLowerCase().startsWith("http")) {
                            value = new URL("http", host, value)
                                    .toString();
                        }
                        apiProperty.m_connHeaders.put(key.toLowerCase(),
                                value);
                    }
                }

                String connection = conn.getHeaderField("Connection");
                TaoLog.Logi("connection", "Connection: " + connection);

                long totalLen = 0;
                // The length comes from content-length, with ContentLength as a fallback when the
                // first is empty or absent. A non-numeric value makes parseLong throw, which the
                // generic catch turns into a retryable network error. With Range this is the
                // length of the remaining part, not of the whole file.
                String szDpos = conn.getHeaderField(CONTENT_LENGTH);
                if (TextUtils.isEmpty(szDpos)) {
                    szDpos = conn.getHeaderField(CONTENT_LENGTH_NEW);
                }

                if (szDpos != null) {
                    totalLen = Long.parseLong(szDpos);
                    if (totalLen > apiProperty.m_downMaxSize) {
                        throw new ApiOverFlowException(
                                "The Content-Length is to large:" + szDpos);
                    }
                }
                TaoLog.Logi(APICONNECT_TAG, " content-lenght:" + szDpos
                        + "|| url=" + surl);
                if (bUseRange) {
                    String content_range = conn
                            .getHeaderField(CONTENT_RANGE);
                    TaoLog.Logi(APICONNECT_TAG, "Content_RANGE: "
                            + content_range + " with startpos: "
                            + apiProperty.m_startPos + " content-lenght:"
                            + szDpos);
                }

                String xCache = conn.getHeaderField(HTTP_HEADER_XCache);
                if (null != xCache && null != mDownloadSpeedStat) {
                    mDownloadSpeedStat.mHttpHeaderXCache = xCache;
                }

                String via = conn.getHeaderField(HTTP_HEADER_VIA);
                if (null != via && null != mDownloadSpeedStat) {
                    mDownloadSpeedStat.mHttpHeaderVia = via;
                }

                final int BUFF_SIZE = DEFAULT_CACHE_SIZE; // read buffer for data

                state = ConnState.DATA_RECEVING;
                // With gzip, the raw stream is wrapped first in CounterInputStream and then in
                // GZIPInputStream, and the size reported in finally comes from cs.m_count instead
                // of bs.size(). The encoding test is an exact, case-sensitive match.
                tmp = conn.getInputStream();
                if (conn.getContentEncoding() != null
                        && ("gzip")
                                .compareTo(conn.getContentEncoding()) == 0) {
                    cs = new CounterInputStream(tmp);
                    is = new GZIPInputStream(cs);
                    dis = new DataInputStream(is);
                } else {
                    dis = new DataInputStream(tmp);
                }
                byte[] data;
                byte[] tmpbuf = new byte[BUFF_SIZE];
                int count = 0;

                OutputStream os = null;
                // A caller-supplied m_outStream receives the bytes and is never closed here, so
                // the caller owns it. Otherwise the body collects in bs and is returned as the
                // result data.
                if (apiProperty.m_outStream != null) {
                    os = apiProperty.m_outStream;
                } else {
                    bs = new ByteArrayOutputStream();
                    os = bs;
                }

                // Progress is counted against the whole file: wholeLen adds the resume offset to
                // the remaining length. With startPos 0, length 10000 and m_ProgressStep 10,
                // notifystep is 1000; onProgress fires for each chunk that reaches notifypos,
                // which then moves up by 1000. m_ProgressStep must not be 0, because the division
                // would throw and surface as a network error.
                final long wholeLen = apiProperty.m_startPos + totalLen;
                long notifystep = wholeLen / apiProperty.m_ProgressStep;
                long notifypos = notifystep;

                if (mDownloadSpeedStat != null) {
                    mDownloadSpeedStat.mTotalLen = totalLen;
                }

                if (m_dataListener != null) {
                    TaoLog.Logd(APICONNECT_TAG, "before call onProgress"
                            + " startPos:" + (int) apiProperty.m_startPos
                            + " , len=" + wholeLen);
                    m_dataListener.onProgress("下载中",
                            (int) apiProperty.m_startPos, wholeLen);
                }

                // Speed windows start at the resume offset, so bytes from earlier attempts are not
                // counted in the first window.
                long lastRecordMaxSpeedTime = System.nanoTime();
                long lastRecordMaxSpeedSize = apiProperty.m_startPos;
                boolean firstIn = true;
                do {
                    count = dis.read(tmpbuf, 0, BUFF_SIZE);
                    if (count == -1) {
                        // End of stream is the only success exit: data is the buffered body, or
                        // null when streaming to m_outStream. mSuccess 1 means the position
                        // reached wholeLen and 3 means it did not; with no length header and a
                        // start at 0, wholeLen is 0 and any body takes the position past it.
                        if (apiProperty.m_outStream == null) {
                            data = bs.toByteArray();
                        } else {
                            data = null;
                        }

                        if (mDownloadSpeedStat != null) {
                            if (apiProperty.m_startPos == wholeLen) {
                                mDownloadSpeedStat.mSuccess = 1;
                            } else {
                                mDownloadSpeedStat.mSuccess = 3;
                            }
                        }
                        state = ConnState.FINISHED;
                        return new ApiResult(200, "success", data);
                    } else {
                        if (mDownloadSpeedStat != null) {
                            mDownloadSpeedStat.mDownloadSize += count;
                            // mFirst16KTime is measured in milliseconds from startTime, taken
                            // before openConnection, so it includes connect and header time.
                            if (mDownloadSpeedStat.mDownloadSize >= REPORT_TO_NETWORK_SIZE
                                    && firstIn) {
                                mDownloadSpeedStat.mFirst16KTime = (int) ((System
                                        .nanoTime() - startTime) / 1000000);
                                firstIn = false;
                            }
                        }

                        try {
                            os.write(tmpbuf, 0, count);
                            // With m_flag 3, each written chunk zeroes the retry counter that
                            // syncConnect uses.
                            if (apiProperty != null
                                    && apiProperty.m_flag == 3) {
                                mCurrentRetryTimes = 0;
                            }
                            // Pauses m_downloadSleepTime ms after each chunk, only when streaming
                            // to m_outStream; any exception from the sleep is ignored.
                            if (apiProperty.m_outStream != null
                                    && apiProperty.m_downloadSleepTime > 0) {
                                try {
                                    Thread.sleep((long) apiProperty.m_downloadSleepTime);
                                } catch (Exception e) {
                                }
                            }
                        } catch (IOException e) {
                            // A failed write to the destination returns -7 directly, so
                            // syncConnect does not retry it; the finally block still closes the
                            // connection.
                            e.printStackTrace();
                            return new ApiResult(-7);
                        }
                    }

                    // m_startPos is advanced in the shared ApiProperty, so a later retry to
                    // m_outStream sends Range from the byte already written. For example, 300 KB
                    // written before a failure means the next attempt asks for "bytes=307200-".
                    apiProperty.m_startPos += count;

                    // The clamp lets the last notification fire once the position reaches
                    // wholeLen. When notifystep is 0, for example with no length header and
                    // startPos 0, notifypos never moves and onProgress fires on every chunk.
                    if (notifypos >= wholeLen) {
                        notifypos = wholeLen;
                    }
                    if (m_dataListener != null
                            && apiProperty.m_startPos >= notifypos) {
                        m_dataListener.onProgress("下载中",
                                (int) apiProperty.m_startPos, wholeLen);
                        notifypos += notifystep;
                    }

                    if (mDownloadSpeedStat != null) {
                        // Max and min speeds are sampled over windows longer than one second once
                        // 16 KB has arrived, in bytes per millisecond: 2,048,000 bytes over 1,600
                        // ms gives 1280. mMinSpeed -1 marks that no sample exists yet.
                        long nowTime = System.nanoTime();
                        long timeInterval = (nowTime
                                - lastRecordMaxSpeedTime) / 1000000;
                        if (timeInterval > 1000) {
                            if (mDownloadSpeedStat.mDownloadSize >= REPORT_TO_NETWORK_SIZE) {
                                int speed = (int) ((apiProperty.m_startPos - lastRecordMaxSpeedSize) / timeInterval);
                                if (speed > mDownloadSpeedStat.mMaxSpeed) {
                                    mDownloadSpeedStat.mMaxSpeed = speed;
                                }

                                if (speed < mDownloadSpeedStat.mMinSpeed
                                        || mDownloadSpeedStat.mMinSpeed == -1) {
                                    mDownloadSpeedStat.mMinSpeed = speed;
                                }
                            }

                            lastRecordMaxSpeedTime = nowTime;
                            lastRecordMaxSpeedSize = apiProperty.m_startPos;
                        }
                    }

                    // cancelled only ends the loop when streaming to m_outStream; an in-memory
                    // download logs the cancel and keeps reading to end of stream.
                    if (cancelled) {
                        TaoLog.Logi(APICONNECT_TAG, "!!!!canceled:" + url
                                + "  out:" + apiProperty.m_outStream);
                    }
                } while (!cancelled || apiProperty.m_outStream == null);

                // The cancel exit returns the shared Cancelled result after marking the stat with
                // mSuccess 2.
                if (mDownloadSpeedStat != null) {
                    mDownloadSpeedStat.mSuccess = 2;
                }
                state = ConnState.DATA_CANCEL;
                return ApiResult.Cancelled;
            }
        } catch (RedirectException e) {
            // The speed stat's exception code records the failure type; redirect and overflow
            // errors are rethrown unchanged, so syncConnect stops without retrying.
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_REDIERECT_EXCEPTION;
            }
            throw e;
        } catch (ApiOverFlowException e) {
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_APIOVERFLOW_EXCEPTION;
            }
            throw e;
        } catch (SocketTimeoutException e) {
            // Socket timeouts notify the manager and become retryable timeouts carrying the
            // timeout value used.
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_SOCKETTIMEOUT_EXCEPTION;
            }
            TaoLog.Logw("httpMonitorWarning",
                    "SocketTimeout Exception!" + e.getMessage());
            TaoAppApiRequestMgr.getInstance().onTimeout();
            e.printStackTrace();
            throw new ApiNetWorkTimeoutException("host:" + host + ",e="
                    + e.getMessage(), theTimeout, false);
        } catch (FileNotFoundException e) {
            // getInputStream throws FileNotFoundException for error statuses such as 404. Whatever
            // the actual status, the result is 404 and it is not retried.
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_FILENOTFOUND_EXCEPTION;
            }
        	TaoLog.Logw("httpMonitorWarning",
                    "FileNotFoundException!" + e.getMessage());
        	e.printStackTrace();
            TaoLog.Loge("api Exception...", e.getMessage());
            return new ApiResult(404, e.getMessage(), null);
        } catch (SSLHandshakeException e) {
            // The cause is rethrown so certificate failures can be sorted. Expired and
            // not-yet-valid certificates are caught before their superclass; those, and a
            // CertificateException whose message names both current time and validation time, give
            // -2007. Any other cause, or none, gives -2006, also returned rather than thrown.
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_SSLHANDSHAKE_EXCEPTION;
            }
            TaoLog.Logw("httpMonitorWarning",
                    "SSLHandshakeException!" + e.getMessage());
            e.printStackTrace();

            // 对于证书错误，不需要重试
            try {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
            } catch (CertificateExpiredException certificateExpiredException) {
                return new ApiResult(-2007,
                        e.getMessage(), null);
            } catch (CertificateNotYetValidException certificateNotYetValidException) {
                return new ApiResult(-2007,
                        e.getMessage(), null);
            } catch (CertificateException certificateException) {
                String detailedMsg = certificateException.getMessage();
                if (detailedMsg != null && detailedMsg.contains("current time")
                        && detailedMsg.contains("validation time")) {
                    return new ApiResult(-2007,
                            certificateException.getMessage(), null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            TaoLog.Loge("api Exception...", e.getMessage());
            return new ApiResult(-2006,
                    e.getMessage(), null);
        } catch (EOFException e) {
            // An unexpected end of stream is treated like a timeout, so syncConnect retries it.
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_EOF_EXCEPTION;
            }
            TaoLog.Logw("httpMonitorWarning",
                    "EOFException!" + e.getMessage());
            throw new ApiNetWorkTimeoutException("EOFException",
                    theTimeout, false);
        } catch (HttpRangeResponseErrorException e) {
            // A range that the server ignored is recorded with code 21 and rethrown for
            // syncConnect to map to -8.
            TaoLog.Logw("httpMonitorWarning", responeCode
                    + ": range Exception:  " + e.getMessage());
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = CODE_HTTP_RANGE_EXCEPTION;
            }
            throw e;
        } catch (ErrorRedirectException e) {
            TaoLog.Logw("httpMonitorWarning", responeCode
                    + ": ERROR REDIRECT Exception:  " + e.getMessage());
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = CODE_ERROR_REDIRECT_EXCEPTION;
            }
            throw e;
        } catch (SocketException e) {
            // A SocketException becomes a network error, which syncConnect maps to -4 and retries.
            TaoLog.Logw("httpMonitorWarning",
                    "SocketException!" + e.getMessage());
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = CODE_ERROR_SOCKET_EXCEPTION;
            }
            throw new ApiNetWorkErrorException("host:" + host + ",e="
                    + e.getMessage(), theTimeout);
        } catch (Exception e) {
            // Catches everything else, including MalformedURLException and NumberFormatException
            // from the length header. The buffer and header map are cleared so no partial data or
            // headers remain, then it is thrown as a retryable network error.
            TaoLog.Logw("httpMonitorWarning",
                    "Excption!" + e.getMessage());
            if (mDownloadSpeedStat != null) {
                mDownloadSpeedStat.mExceptionCode = SDKConstants.CODE_OTHER_EXCEPTION;
            }
            TaoAppApiRequestMgr.getInstance().onTimeout();
            TaoLog.Loge("api Exception...", e.getMessage());
            if (null != bs) {
                bs.reset();
            }
            if (apiProperty.m_connHeaders != null) {
                apiProperty.m_connHeaders.clear();
            }
            throw new ApiNetWorkErrorException("host:" + host + ",e="
                    + e.getMessage(), theTimeout);
        } finally {
            // Only an in-memory download that failed while reading is rewound; with m_outStream
            // the bytes already written stay valid, and the success and cancel states keep the
            // advanced position.
            if (apiProperty.m_outStream == null && state == ConnState.DATA_RECEVING) {
                apiProperty.m_startPos = initStartPos;
            }
            // mUsedTime is the attempt's duration in milliseconds, measured from the nanoTime
            // taken before the try block.
            if (mDownloadSpeedStat != null && startDownloadTime != 0) {
                mDownloadSpeedStat.mUsedTime = (System.nanoTime() - startDownloadTime)
                        / 1000000;
            }
            if (m_stautsListener != null) {
                // bs.size() is the buffered, decoded byte count, and cs.m_count replaces it when
                // gzip was used. When streaming to m_outStream without gzip the size is 0, as it
                // is after the generic catch resets bs.
                int size = 0;
                if (bs != null){
                    size = bs.size();
                }
                if (cs != null) {
                    size = cs.m_count;
                    TaoLog.Logi(APICONNECT_TAG, "***gzip len:" + size);
                }
                m_stautsListener.onFinish(responeCode, size,
                        System.currentTimeMillis() - requestStartTimestamp,
                        surl);
            }

            // Each wrapper and the raw stream are closed in their own try, so one failing close
            // does not skip the rest; disconnect comes last.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != tmp) {
                try {
                    tmp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != cs) {
                try {
                    cs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bs) {
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * Steps of a connection. dataConnect's local state moves through START, CONNECTING, CONNECTED,
     * RESPONSING, RESPONSED and DATA_RECEVING, ending in FINISHED or DATA_CANCEL; SingleConnStat
     * keeps one in m_siConnState.
     */
    enum ConnState {
        START, DNS, CONNECTING, CONNECTED, RESPONSING, RESPONSED, FIRSTDATA_RECEIVING, FIRSTDATA_RECEIVED, DATA_RECEVING, DATA_CANCEL, FINISHED
    }

    /**
     * Inner, non-static exception types, so each instance refers to its ApiConnector. syncConnect
     * copies mTimeout into ApiResult.timeoutTime, and every throw in this class passes false for
     * https.
     */
    class ApiNetWorkTimeoutException extends Exception {
        boolean isHttps = false;
        int mTimeout;

        public ApiNetWorkTimeoutException(String msg, int timeout, boolean https) {
            super(msg);
            mTimeout = timeout;
            isHttps = https;
        }

    }

    /**
     * Thrown when a ranged request gets 200; syncConnect maps it to -8 and retries.
     */
    class HttpRangeResponseErrorException extends Exception {
        boolean isHttps = false;
        int mTimeout;

        public HttpRangeResponseErrorException(String msg, int timeout,
                boolean https) {
            super(msg);
            mTimeout = timeout;
            isHttps = https;
        }

    }

    /**
     * Thrown for a null host, status -1, socket errors and unclassified exceptions; syncConnect
     * maps it to -4 and retries.
     */
    class ApiNetWorkErrorException extends Exception {
        int mTimeout;

        public ApiNetWorkErrorException(String msg, int timeout) {
            super(msg);
            mTimeout = timeout;
        }
    }

    /**
     * Thrown when Content-Length exceeds m_downMaxSize; syncConnect maps it to -6 without retry.
     */
    class ApiOverFlowException extends Exception {
        public ApiOverFlowException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown for too many redirect hops or a handler veto; syncConnect maps it to -5 without
     * retry.
     */
    class RedirectException extends Exception {
        public RedirectException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown for HTML reached through a redirect; syncConnect maps it to -4 and retries.
     */
    class ErrorRedirectException extends Exception {
        public ErrorRedirectException(String msg) {
            super(msg);
        }
    }

    class NetworkFail extends Exception {
        public NetworkFail(String msg) {
            super(msg);
        }
    }

    /**
     * The lowercase header names match the keys dataConnect stores in m_connHeaders, so they work
     * for lookups in that map.
     */
    public static final String EXPIRES_TIME = "expires";

    public static final String IF_MODIFY_SINCE = "if-modified-since";

    public static final String LASTMODIFIED_TIME = "last-modified";

    public static final String SET_COOKIE = "set-cookie";

    public static final String REDIRECT_LOCATION = "location";

    static final String HTTP_MONITOR_RESULT = "httpMonitorResult";

    static final String HTTP_MONITOR_WARNING = "httpMonitorWarning";

    public static final String CONTENTTYPE = "content-type";

    public static final String CONTENT_LENGTH = "content-length";

    /**
     * Header name checked only when content-length is empty or absent.
     */
    public static final String CONTENT_LENGTH_NEW = "ContentLength";

    public static final String CONTENT_RANGE = "content-range";

    public static final String CACHE_CONTROL = "cache-control";

    public static final String ACCEPT = "accept";

    public static final String ACCEPT_ENCODING = "accept-encoding";

}
