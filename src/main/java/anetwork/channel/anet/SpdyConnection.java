/*
 * Presents a SPDY request through the HttpURLConnection interface. connect creates a SPDY agent
 * shared by all instances and builds a GET request for the URL. An inner callback object stores
 * response headers, the parsed status code and received body bytes into fields that the getters
 * read after calling excute. Body chunks are appended into one growing buffer, which backs a fresh
 * in-memory input stream. A one-count latch is released when a stream closes or the session fails.
 * Request headers are kept in a local map, and request bodies are written into an in-memory
 * buffer.
 */
package anetwork.channel.anet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdyRequest;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyStatusCode;
import org.android.spdy.SpdyVersion;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * MTOP网络连接SPDY协议请求 暂时抛弃该类的使用
 */
@Deprecated
public class SpdyConnection extends HttpURLConnection {

    private static final String TAG              = "ANet.SpdyConnection";

    /**
     * Response header key that spdyOnStreamResponse parses to get the numeric status.
     */
    private static final String HTTP_STATUS      = ":status";

    private SpdySession      session            = null;
    /**
     * Static, so the agent created on the first connect is reused by every instance.
     */
    static SpdyAgent         agent              = null;
    /**
     * Accumulated body bytes. Each received chunk produces a new, larger copy.
     */
    byte[]                   inputStreamdata    = null;
    Object                   sessionUserData    = null;
    Object                   streamUserData     = null;
    public ByteArrayInputStream inputStream;

    private SpdyRequest      request            = null;
    private int              len;

    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    private Map<String, List<String>> requestHead = new HashMap<String, List<String>>();
    private Map<String, List<String>> responseHead = new HashMap<String, List<String>>();
    /**
     * Holds a String and is used only as the lookup key in getContentEncoding.
     */
    private static final Object       ENCODE = "Content-Encoding";
    public int                        httpStatusCode;
    volatile Boolean                  connected = false;

    /**
     * Count of one: the first stream close or session failure releases it, and further countDown
     * calls have no effect.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);

    private int mConnectTimeout = 10000;

    private int mReadTimeout = 10000;


    protected SpdyConnection(URL url) {
        super(url);
        // Stored in a private field that shadows the protected url of the superclass; connect
        // reads this field.
        this.url = url;
    }

    private URL url;

    /**
     * Receives SPDY session and stream events and writes results into the enclosing connection's
     * fields.
     */
    class SpdyCallback implements Spdycb {

        @Override
        public void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, byte[] data, int len,
                                        Object streamUserData) {
            // Each chunk allocates oldLen + len bytes and copies both parts. For example, 100
            // buffered bytes and a 50-byte chunk give a 150-byte array, and only the first len
            // bytes of data are taken. The stream is rebuilt over the merged array so a reader
            // starts at byte 0 of everything received. len holds the running total.
            byte[] old = SpdyConnection.this.inputStreamdata;
            int oldLen = old == null ? 0 : old.length;
            byte[] merged = new byte[oldLen + len];
            if (old != null) {
                System.arraycopy(old, 0, merged, 0, oldLen);
            }
            System.arraycopy(data, 0, merged, oldLen, len);
            SpdyConnection.this.inputStreamdata = merged;
            SpdyConnection.this.inputStream = new ByteArrayInputStream(merged);
            SpdyConnection.this.len = merged.length;
            TBSdkLog.i(TAG, "[spdyDataChunkRecvCB] +data:" + new String(data));
        }

        @Override
        public void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData) {
            TBSdkLog.i(TAG, "[spdyDataRecvCallback]");

        }

        @Override
        public void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData) {
            TBSdkLog.i(TAG, "[spdyDataSendCallback]");
        }

        public void spdyPingRecvCallback(SpdySession session, long uniqueId, Object userData) {
            TBSdkLog.i(TAG, "[spdyDataChunkRecvCB]");
        }

        @Override
        public void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData) {
            TBSdkLog.i(TAG, "[spdyDataChunkRecvCB]");
        }

        public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo superviseConnectInfo) {
            TBSdkLog.i(TAG, "[spdySessionConnectCB]");

        }

        public void spdySessionFailedError(SpdySession session, int errorId, Object data) {
            TBSdkLog.i(TAG, "[spdySessionFailedError]");
            // Counts down the same latch as stream close, so either ending releases it.
            countDownLatch.countDown();
        }

        @Override
        public void spdyStreamCloseCallback(SpdySession session, long streamId, SpdyStatusCode status, Object streamUserData,
                                            SuperviseData superviseDate) {
            TBSdkLog.i(TAG, "[spdyStreamCloseCallback]");
            countDownLatch.countDown();
        }

        @Override
        public void spdyOnStreamResponse(SpdySession session, long StreamId, Map<String, List<String>> map, Object streamUserData) {
            TBSdkLog.i(TAG, "[spdyOnStreamResponse]");
            TBSdkLog.i(TAG, "header" + map);
            // Reset to -1 first, so a missing or non-numeric header yields -1. For example, "200"
            // parses to 200, while "200 OK" throws inside parseInt and leaves -1.
            httpStatusCode = -1;
            try {
                httpStatusCode = Integer.parseInt(map.get(HTTP_STATUS).get(0));
            } catch (Throwable e) {

            }
            // Replaces the whole map rather than merging, so only the latest response headers are
            // kept.
            SpdyConnection.this.responseHead = map;
        }

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void connect() throws IOException {

        if (agent == null) {
            // Created on the first connect of any instance, using SPDY3 with NONE_SESSION.
            agent = new SpdyAgent(SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
        }
        // The URL string is kept as per-stream user data. The request is built as GET whatever
        // method was set on the connection.
        streamUserData = url.toString();
        request = new SpdyRequest(url, "GET");

    }
    
    protected void excute() {
        
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Returns the map stored by spdyOnStreamResponse, or the empty map from construction if no
        // headers arrived.
        excute();
        return responseHead;
    }

    @Override
    public String getHeaderField(String key) {
        excute();
        // Values are joined with commas, so ["a", "b"] gives "a,b". An absent key returns null,
        // and lookup uses the exact key as stored.
        StringBuilder builder = new StringBuilder();
        List<String> header = responseHead.get(key);
        if (header == null) {
            return null;
        }
        for (int i = 0; i < header.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(header.get(i));
        }

        return builder.toString();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        excute();
        // Stays null until the first body chunk arrives, so an empty or not-yet-received body
        // raises IOException.
        if (inputStream == null) {
            throw new IOException("Spdy IOException");
        }
        return inputStream;
    }

    @Override
    public String getContentEncoding() {
        excute();
        // Falls back to utf-8 when there is no Content-Encoding header or its list is empty;
        // otherwise only the first value is used.
        String encode = "utf-8";
        if (responseHead != null) {

            List<String> list = responseHead.get(ENCODE);
            if (list != null && list.size() > 0) {
                encode = list.get(0);
            }
        }
        return encode;
    }

    @Override
    public int getContentLength() {
        excute();
        // Total bytes received so far, not a header value; it is 0 before any chunk.
        return this.len;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Returns the same buffer on every call, so writes from successive calls accumulate.
        return outputStream;
    }

    @Override
    public int getResponseCode() throws IOException {
        excute();
        // 0 until a stream response arrives, then the parsed status or -1.
        return this.httpStatusCode;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return this.requestHead;
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.mConnectTimeout = timeoutMillis;
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.mReadTimeout = timeoutMillis;
    }

    /**
     * Replaces any earlier values for the field with a one-element list, so repeated calls keep
     * only the last value.
     */
    public void setRequestProperty(String field, String newValue) {
        if (requestHead == null) {
            requestHead = new HashMap<String, List<String>>();
        }

        ArrayList<String> value = new ArrayList<String>();
        value.add(newValue);
        requestHead.put(field, value);

    }

    /**
     * Flattens each list into one string with a comma after every value, including the last, so
     * ["a", "b"] becomes "a,b,". Keys whose list is null are dropped, and a null input returns
     * null.
     */
    private Map<String, String> convertRequestHead(Map<String, List<String>> header) {
        Map<String, String> ret = null;
        if (header != null) {
            ret = new HashMap<String, String>();
            Set<String> keys = header.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                List<String> values = header.get(key);
                if (values != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < values.size(); i++) {
                        builder.append(values.get(i) + ",");
                    }

                    ret.put(key, builder.toString());
                }
            }
        }

        return ret;

    }

    /**
     * Wraps each value in a one-element list and puts it into responseHead, overwriting matching
     * keys and keeping the others. A null input returns responseHead unchanged.
     */
    private Map<String, List<String>> convertResponseHead(Map<String, String> header) {

        if (header != null) {
            if (responseHead == null) {
                responseHead = new HashMap<String, List<String>>();
            }
            Set<String> keys = header.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                List<String> vList = new ArrayList<String>();
                vList.add(header.get(key));
                responseHead.put(key, vList);

            }
        }
        return responseHead;

    }

}
