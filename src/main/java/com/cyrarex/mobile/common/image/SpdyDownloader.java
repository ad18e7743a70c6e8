/*
 * Downloads image bytes, over SPDY through SpdnClient when the static spdyOn flag and the "spdy"
 * A/B switch both allow it, and otherwise over a plain HttpURLConnection. download chooses the
 * mode and may retry once over HTTP. doDownload makes one attempt and reports it in a
 * DownloadResult. countSpdyError keeps static consecutive and total SPDY failure counters and
 * switches SPDY off for the rest of the process once either limit is reached. Callers reach the
 * single instance, which builds the shared static client, through getInstance.
 */
package com.cyrarex.mobile.common.image;

import android.os.Build;
import android.util.Log;

import com.cyrarex.mobile.common.util.ABTestConfig;
import com.cyrarex.mobile.stat.EtaoTBSExt;
import com.cyrarex.mobile.util.ImageSwitchUtil;
import com.syvedor.baseline.Baseline;
import com.bririlin.client.SpdnClient;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.util.ByteArrayBuffer;

public class SpdyDownloader {

    private static final String TAG = "spdy_downloader";
    private static final String SPDY_SWITCH_KEY = "spdy";
    
    private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 10 * 1000;
    private static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
    
    /**
     * Ten SPDY failures in a row, or fifty in all, turn SPDY off.
     */
    private static final int SPDY_FALI_CONT_LIMIT = 10;
    private static final int SPDY_FALI_TOTAL_LIMIT = 50;
    
    
    private static SpdnClient spdnClient;
    private static SpdyDownloader instance;
    
    /**
     * Volatile so a downgrade made on one download thread is seen by the others; it is never set
     * back to true.
     */
    private volatile static boolean spdyOn = true;
    private static AtomicInteger spdyFailContCount = new AtomicInteger(0);
    private static AtomicInteger spdyFailTotalCount = new AtomicInteger(0);
    private boolean spdyDebugMode;
    
    public static synchronized SpdyDownloader getInstance() {
        if (instance == null) {
            instance = new SpdyDownloader();
        }
        return instance;
    }

    /**
     * Takes the attempt's exception, with null meaning that no error was stored.
     */
    private static void countSpdyError(Exception e) {
        // Once SPDY is off, the counters are frozen.
        if (!spdyOn) {
            return;
        }

        // A failure raises both counters, while a null exception resets only the consecutive one.
        // For example, 9 failures, then a success, then more failures restart the run from 0, but
        // the total keeps climbing until 50 disables SPDY even with no 10 in a row.
        if (e != null) {
            spdyFailContCount.incrementAndGet();
            spdyFailTotalCount.incrementAndGet();
            if (spdyFailContCount.intValue() >= SPDY_FALI_CONT_LIMIT) {
                spdyOn = false;
                Baseline.Network.reportSpdyDegrade(-1, "CONT_ERROR_LIMIT");
                Log.e(TAG, "spdy cont error exceeds limit, downgrade to http connection");
            } else if (spdyFailTotalCount.intValue() >= SPDY_FALI_TOTAL_LIMIT) {
                spdyOn = false;
                Baseline.Network.reportSpdyDegrade(-2, "TOTAL_ERROR_LIMIT");
                Log.e(TAG, "spdy total error exceeds limit, downgrade to http connection");
            }
        } else {
            spdyFailContCount.set(0);
        }
    }
    
    public static void initConfig() {
        disableConnectionReuseIfNecessary();
    }
    
    /**
     * Sets a JVM-wide system property, so it affects every HttpURLConnection in the process and
     * not just this class.
     */
    private static void disableConnectionReuseIfNecessary() {
        // Turn off HTTP keep-alive before Froyo
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
    
    /**
     * Private so the shared static spdnClient is built only through getInstance, together with the
     * CDN hosts it is given.
     */
    private SpdyDownloader() {
        spdnClient = new SpdnClient(TaoApplication.context, 
                "gw.cdn.example," + 
                "img01.cdn.example," + 
                "img02.cdn.example," + 
                "img03.cdn.example," + 
                "img04.cdn.example," + 
                "img05.cdn.example," + 
                "img06.cdn.example");
    }

    /**
     * Outcome of a single attempt: bytes is set only on success, and exception only on
     * STATUS_EXCEPTION.
     */
    private static class DownloadResult {

        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_EXCEPTION = -1;
        public static final int STATUS_INTERRUPTED = -2;

        
        public int status;
        public byte[] bytes;
        public Exception exception;
        boolean isSpdy;
    }
    
    public byte[] download(String url) {
        DownloadResult result = null;

        if (spdyOn && ABTestConfig.getInstance().getBoolean(SPDY_SWITCH_KEY, false)) {
            result = doDownload(url, true);
            // isSpdy reports whether the client actually used SPDY. If it did not, or if open
            // threw before isSpdy was set, nothing is counted and there is no retry.
            if (result.isSpdy) {
                countSpdyError(result.exception);
                
                // Only STATUS_EXCEPTION triggers the HTTP retry. An interrupted attempt is not
                // retried, and because it leaves exception null, countSpdyError treats it like a
                // success.
                if (result.status == DownloadResult.STATUS_EXCEPTION) {
                    result = doDownload(url, false);
                }
            }
        } else {
            result = doDownload(url, false);
        }

        // Null whenever the final attempt failed or was interrupted.
        return result.bytes;
    }
    
    private DownloadResult doDownload(String url, boolean trySpdy) {
        long timeStart = System.currentTimeMillis();
        HttpURLConnection urlConnect = null;
        InputStream inputStream = null;
        
        EtaoTBSExt.commitImageEventBegin();
        DownloadResult result = new DownloadResult();

        try {

            if (trySpdy) {
                urlConnect = spdnClient.open(new URL(url), 2);
                result.isSpdy = spdnClient.isSpdy();
            } else {
                urlConnect = (HttpURLConnection) new URL(url).openConnection();
            }

            urlConnect.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            urlConnect.setReadTimeout(DEFAULT_READ_TIMEOUT);
            
            Baseline.Network.pageLoadStart(result.isSpdy ? Baseline.Network.NetworkMode.SPDY
                    : Baseline.Network.NetworkMode.HTTP);
            Baseline.Network.requestStart();
            
            Baseline.Network.connectStart();
            urlConnect.connect();
            Baseline.Network.connectEnd();
            
            int len = urlConnect.getContentLength();
            // The read buffer matches the content length when it is known and at most 8 KiB. For
            // example, 3000 gives 3000 bytes, while -1 (unknown) or 20000 gives 8192.
            byte[] tmp = new byte[(len > 0 && len <= DEFAULT_BUFFER_SIZE) ? len : DEFAULT_BUFFER_SIZE];
            // Initial capacity only; the buffer grows as chunks are appended.
            ByteArrayBuffer baf = new ByteArrayBuffer((len > 0) ? len : DEFAULT_BUFFER_SIZE);
            int ret;
            boolean isFirst = true;
            
            Baseline.Network.timeToFirstByteStart();
            
            inputStream = urlConnect.getInputStream();
            while ((ret = inputStream.read(tmp)) != -1) {
                // The first-byte timer stops on the first successful read, not when the stream
                // opens.
                if (isFirst) {
                    Baseline.Network.timeToFirstByteEnd();
                    isFirst = false;
                }
                baf.append(tmp, 0, ret);
            }
            
            result.bytes = baf.toByteArray();
            result.status = DownloadResult.STATUS_SUCCESS;
            
            long timeUsed = System.currentTimeMillis() - timeStart;
            if (Debug.DEBUG_IMAGE) {
                Log.d(TAG, "success trySpdy:" + trySpdy + " isSpdy:" + result.isSpdy + 
                        " time:" + timeUsed + "ms size:" + result.bytes.length / 1024 + "k " + url );
            }
            ImageSwitchUtil.getInstance().completeImage(result.bytes.length, timeUsed);
        } catch (SocketTimeoutException e) {
            result.status = DownloadResult.STATUS_EXCEPTION;
            result.exception = e;
            Log.e(TAG, "error trySpdy:" + trySpdy + " isSpdy:" + result.isSpdy + " " + url, e);
            Baseline.Network.reportRequestError(7);
        } catch (InterruptedIOException e) {
            result.status = DownloadResult.STATUS_INTERRUPTED;
        } catch (Exception e) {
            result.status = DownloadResult.STATUS_EXCEPTION;
            result.exception = e;
            Log.e(TAG, "error trySpdy:" + trySpdy + " isSpdy:" + result.isSpdy + " " + url, e);
            Baseline.Network.reportRequestError(7);
        } finally {
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Failed attempts are reported with a size of 0.
        Baseline.Network.requestEnd(result.bytes == null ? 0 : result.bytes.length);
        Baseline.Network.pageLoadEnd(result.bytes == null ? 0 : result.bytes.length);

        EtaoTBSExt.commitImageEventEnd(result.status, result.bytes, result.exception, result.isSpdy);
        
        return result;
    }
    
    public boolean getSpdyDebugMode() {
        return spdyDebugMode;

    }

    /**
     * Forwards the flag to the client's HTTP DNS debug mode and its logging.
     */
    public void setSpdyDebugMode(boolean debug) {
        this.spdyDebugMode = debug;
        spdnClient.setHttpDNSDebugMode(spdyDebugMode);
        spdnClient.enableLog(spdyDebugMode);
    }
}
