/*
 * Downloads one URL with GET, either into memory when no file path is given or into a sibling file
 * named path + "temp" that is copied to the destination once the body has been read. The
 * constructor appends query parameters and opens the temp-file stream; execute() runs
 * requestBigResource, which calls internalRequestResource up to twice with a one-second pause
 * between attempts and then closes the stream. Progress, success and error go to the IWxCallback
 * inherited from HttpRequest. mWrittenBytes and mCurrentPos persist across attempts, so a second
 * attempt asks for the rest of the body with a Range header, and a 200 reply resets them and
 * restarts from zero.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.WXFileTools;
import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.MessageLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

/**
 * 大文件下载
 */
public class HttpRequestBigFileDownloader extends HttpRequest {
    public static transient volatile IpChange $ipChange;

    public static class DefaultTrustManager implements X509TrustManager {
        public static transient volatile IpChange $ipChange;
        public void checkClientTrusted(X509Certificate[] cert, String s) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("checkClientTrusted.([Ljava/security/cert/X509Certificate;Ljava/lang/String;)V", new Object[]{this, cert, s});
            }
        }

        public void checkServerTrusted(X509Certificate[] cert, String s) {
            if (($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("checkServerTrusted.([Ljava/security/cert/X509Certificate;Ljava/lang/String;)V", new Object[]{this, cert, s});
            }
        }

        public X509Certificate[] getAcceptedIssuers() {
            if (($ipChange instanceof IpChange)) {
                return (X509Certificate[]) $ipChange.ipc$dispatch("getAcceptedIssuers.()[Ljava/security/cert/X509Certificate;", new Object[]{this});
            }
            return null;
        }
    }

    private static final String HTTP_TIME_TAG = "http_time";
    private static final String TAG = "HttpRequestGet";
    /**
     * Collects the body only when mDestFilePath is empty; otherwise bytes go to mFileResult.
     */
    private ByteArrayOutputStream mResult;
    private String mDestFilePath;
    private File mTempDestFile;
    private FileOutputStream mFileResult;
    /**
     * Bytes received so far, kept as a float for percentage maths; mWrittenBytes holds the same
     * count as a long for the Range offset.
     */
    private float mCurrentPos;
    private long mWrittenBytes;
    /**
     * Set to true at the end of every attempt, so only failures after the first one report onError
     * from the exception path.
     */
    private boolean mIsRetried;

    /**
     * With an empty filePath, mTempDestFile and mFileResult stay null and the download is buffered
     * in memory. If the temp file cannot be opened, the exception is logged and mFileResult stays
     * null.
     */
    public HttpRequestBigFileDownloader(String url, String filePath, Map<String, String> paramsMap, IWxCallback jsonInterpreter) {
        super(jsonInterpreter, appendParams(url, paramsMap));
        this.mResult = new ByteArrayOutputStream();
        this.mCurrentPos = 0.0f;
        this.mDestFilePath = filePath;
        if (!TextUtils.isEmpty(filePath)) {
            this.mTempDestFile = new File(new StringBuilder(filePath).append("temp").toString());
        }
        if (!TextUtils.isEmpty(filePath)) {
            try {
                StorageConfig.getFilePath();
                this.mFileResult = new FileOutputStream(this.mTempDestFile);
            } catch (FileNotFoundException e) {
                MessageLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * Null or empty values are skipped, and keys are not encoded. Each pair is prefixed with "&",
     * never "?": for example "u?a=1" with {b: "x y"} becomes "u?a=1&b=x+y".
     */
    private static String appendParams(String url, Map<String, String> paramsMap) {
        if (($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("appendParams.(Ljava/lang/String;Ljava/util/Map;)Ljava/lang/String;", new Object[]{url, paramsMap});
        } else if (paramsMap == null) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder(url);
            if (paramsMap != null) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                        try {
                            sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            WxLog.e("WxException", e.getMessage(), e);
                        }
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Always returns null; results reach the caller only through the callback.
     */
    public byte[] execute() {
        if (($ipChange instanceof IpChange)) {
            return (byte[]) $ipChange.ipc$dispatch("execute.()[B", new Object[]{this});
        }
        requestBigResource();
        return null;
    }

    /**
     * Trace: retriesLeft starts at 1. On the first failed attempt the loop sleeps 1 s and sets
     * retriesLeft to 0. On a second failure it skips the sleep, closes the stream and returns
     * false, so there are at most two attempts. An interrupted sleep is logged and the retry still
     * happens.
     */
    public boolean requestBigResource() {
        if (($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("requestBigResource.()Z", new Object[]{this})).booleanValue();
        }
        int retriesLeft = 1;
        while (!internalRequestResource(this.url)) {
            if (retriesLeft > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            int nextRetriesLeft = retriesLeft - 1;
            if (retriesLeft <= 0) {
                closeFileResult();
                return false;
            }
            retriesLeft = nextRetriesLeft;
        }
        // A memory download, a 404 or a failed copy leaves mFileResult null here, so this method
        // returns false even when the attempt itself returned true.
        if (this.mFileResult == null) {
            return false;
        }
        try {
            this.mFileResult.close();
            return true;
        } catch (IOException e2) {
            WxLog.e("WxException", e2.getMessage(), e2);
            return false;
        }
    }

    /**
     * Nulls the field, so repeated calls do nothing, and the null check in requestBigResource then
     * reports failure.
     */
    private void closeFileResult() {
        if (this.mFileResult != null) {
            try {
                this.mFileResult.close();
            } catch (IOException e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            this.mFileResult = null;
        }
    }

    /**
     * Returns true when the attempt completes, including a 404 or a failed copy. It returns false
     * only for an empty url or an exception, so only those cases are retried.
     */
    private boolean internalRequestResource(String url) {
        if (($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("internalRequestResource.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        int responseCode = 0;
        String responseMessage = "";
        MessageLog.v(HTTP_TIME_TAG, "internalRequestResource begin, url:" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SystemClock.elapsedRealtime();
        try {
            URL u = new URL(url.trim());
            // The query is stripped before the image-suffix check, so "x.png?a=1" is counted under
            // its host rather than its full URL.
            int i = url.indexOf("?");
            String urlHost = getMonitorUrl(i == -1 ? url : url.substring(0, i)).url;
            AppMonitorWrapper.counterCommit("Core", "http", urlHost, 1.0d);

            if (u.getProtocol().startsWith("https")) {
                conn = (HttpsURLConnection) u.openConnection();
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }

             HttpURLConnection  conn2 = conn;
            conn2.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-powerpoint, application/vnd.ms-excel, application/msword, */*");
            conn2.setRequestProperty("Accept-Language", "zh-cn");
            conn2.setRequestProperty("Content-type", "text/html");
            conn2.setRequestProperty("User-Agent", sUserAgent);
            // Asking for gzip is why the reply may need the GZIPInputStream wrapper below.
            conn2.setRequestProperty("Accept-Encoding", "gzip");
            conn2.setUseCaches(false);
            conn2.setConnectTimeout(30000);
            conn2.setReadTimeout(30000);
            conn2.setRequestMethod("GET");
            // mCurrentPos is nonzero only after an earlier attempt wrote data; with 4096 bytes
            // already written the header is "bytes=4096-".
            if (this.mCurrentPos > 0.0f) {
                conn2.addRequestProperty("Range", "bytes=" + this.mWrittenBytes + "-");
            }
            url.length();
            inputStream = null;
            responseCode = conn2.getResponseCode();
            responseMessage = conn2.getResponseMessage();
            // A 200 reply carries the whole body, so any partial data is discarded. Truncating the
            // channel to 0 also moves its position back to 0, so new writes start at the beginning
            // of the temp file.
            if (responseCode == 200) {
                if (this.mWrittenBytes > 0) {
                    if (this.mFileResult != null) {
                        this.mFileResult.getChannel().truncate(0);
                    }
                    this.mResult.reset();
                    this.mCurrentPos = 0.0f;
                    this.mWrittenBytes = 0;
                }
                AppMonitorWrapper.alarmCommitSuccess("Core", "http", urlHost);
            } else if (responseCode == 404) {
                closeFileResult();
                if (this.mTempDestFile != null) {
                    this.mTempDestFile.delete();
                }
                if (this.jsonInterpret != null) {
                    this.jsonInterpret.onError(responseCode, responseMessage);
                }
                if (conn2 != null) {
                    try {
                        conn2.disconnect();
                    } catch (Exception e) {
                    }
                }
                MessageLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);
                if (!this.mIsRetried) {
                    this.mIsRetried = true;
                }
                return true;
            } else {
                // Any other code, including 206 for a resumed range, is logged to the monitor as a
                // failure but still read and appended. For error codes getInputStream throws, and
                // the catch below returns false so the attempt can be retried.
                AppMonitorWrapper.alarmCommitFail("Core", "http", urlHost, String.valueOf(responseCode), conn2.getResponseMessage());
            }
            InputStream inputStream2 = null;
            inputStream = null;
            if (!TextUtils.isEmpty(conn2.getContentEncoding())) {
                String contentEncoding = conn2.getContentEncoding().toLowerCase();
                if (!(TextUtils.isEmpty(contentEncoding) || contentEncoding.indexOf("gzip") < 0)) {
                    inputStream2 = new GZIPInputStream(conn2.getInputStream());
                }
            }
            if (inputStream2 == null) {
                inputStream2 = conn2.getInputStream();
            }
            inputStream = inputStream2;
            // getContentLength returns -1 when the length is unknown; progress is reported only
            // when it is positive. On a resumed request the total is the bytes already written
            // plus the remaining length.
            int contentLength = conn2.getContentLength();
            long totalLength = this.mWrittenBytes + contentLength;
            if (!(this.jsonInterpret == null || contentLength <= 0)) {
                this.jsonInterpret.onProgress((int) ((this.mCurrentPos / ((float) totalLength)) * 100.0f));
            }
            int dataCount = 0;
            // A callback gets a smaller buffer so progress is checked more often.
            byte[] buf = this.jsonInterpret != null ? new byte[256] : new byte[1024];
            // One twentieth of the body, so progress fires about every 5%: a 100000-byte body
            // gives 5000.
            int progressIvl = (int) (((double) contentLength) / 20.0d);
            while (true) {
                int length = inputStream.read(buf);
                if (length == -1) {
                    break;
                }
                dataCount += length;
                if (TextUtils.isEmpty(this.mDestFilePath)) {
                    this.mResult.write(buf, 0, length);
                } else {
                    this.mFileResult.write(buf, 0, length);
                }
                this.mCurrentPos += (float) length;
                this.mWrittenBytes += length;
                // Fires once dataCount reaches progressIvl or the total has been reached, then
                // restarts the count. For 100000 bytes read in 256-byte chunks this gives about 20
                // calls plus the initial one.
                if (!(this.jsonInterpret == null || contentLength <= 0 || (dataCount < progressIvl && this.mCurrentPos < ((float) totalLength)))) {
                    this.jsonInterpret.onProgress((int) ((this.mCurrentPos / ((float) totalLength)) * 100.0f));
                    dataCount = 0;
                }
            }
            // Downloads without a destination path hand mResult to the callback as text, decoded
            // with the platform default charset.
            if (TextUtils.isEmpty(this.mDestFilePath) && this.jsonInterpret != null) {
                this.jsonInterpret.onSuccess(new String(this.mResult.toByteArray()));
            }
            // The temp file is copied to the destination and then deleted. onSuccess() fires only
            // if the copy succeeds. mFileResult is still open here; after a successful copy it is
            // closed later by requestBigResource.
            if (!(this.mTempDestFile == null || !this.mTempDestFile.exists() || this.mDestFilePath == null)) {
                if (WXFileTools.copyFile(this.mTempDestFile, new File(this.mDestFilePath))) {
                    this.mTempDestFile.delete();
                    if (this.jsonInterpret != null) {
                        this.jsonInterpret.onSuccess();
                    }
                } else {
                    if (this.jsonInterpret != null) {
                        // The HTTP response code, for example 200 or 206, is passed as the error
                        // code because the copy itself has no code.
                        this.jsonInterpret.onError(responseCode, "copy file failed");
                    }
                    // The temp file is left on disk; closing and nulling the stream makes
                    // requestBigResource return false.
                    closeFileResult();
                }
            }
            if (conn2 != null) {
                try {
                    conn2.disconnect();
                } catch (Exception e2) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    MessageLog.e("WxException", e3.getMessage(), e3);
                }
            }
            MessageLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);
            if (!this.mIsRetried) {
                this.mIsRetried = true;
            }
            return true;
        } catch (Exception e4) {
            MessageLog.e("WxException", e4.getMessage(), e4);
            if (this.mIsRetried && this.jsonInterpret != null) {
                this.jsonInterpret.onError(responseCode, responseMessage);
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e5) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e32) {
                    MessageLog.e("WxException", e32.getMessage(), e32);
                }
            }
            MessageLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);
            if (!this.mIsRetried) {
                this.mIsRetried = true;
            }
            return false;
        } catch (Throwable th) {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e6) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e322) {
                    MessageLog.e("WxException", e322.getMessage(), e322);
                }
            }
            MessageLog.v(HTTP_TIME_TAG, "doHttpRequestGet end, url:" + url);
            if (!this.mIsRetried) {
                this.mIsRetried = true;
            }
            throw th;
        }
    }

    /**
     * Every call ends in an InstantReloadException naming methodName and its hash code, rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(HttpRequestBigFileDownloader downloader, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/HttpRequestBigFileDownloader"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // 不经声明直接抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
