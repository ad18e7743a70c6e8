/*
 * Receives SPDY session and stream events for one request, buffers the body in memory and passes
 * each stage on to a StatisticsMonitor. The status parsed from the response headers is kept in
 * httpCode until the stream close turns it into the finish event. A session failure ends the
 * request here only when onDegrade declines. With a null monitor, only body buffering and status
 * parsing take place.
 */
package anetwork.channel.anet;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.StatisticsMonitor;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStatusCode;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * 一次 SPDY 请求的回调：会话、响应头、数据和结束都转给请求的统计监听；会话建立失败时先请求降级，不降级则以错误码结束。
 */
public class AsyncResult implements Spdycb, SessionCb {

    private final RequestConfig config;

    private final StatisticsMonitor monitor;

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /**
     * Status from the :status header, or -1 when that header is missing or not an integer; it is
     * reported only if the stream closes with SPDY_OK.
     */
    private int httpCode;

    /**
     * Zero-based count of chunks reported to the monitor; it advances only when a monitor is
     * present.
     */
    private int chunkIndex;

    public AsyncResult(RequestConfig config, StatisticsMonitor monitor) {
        this.config = config;
        this.monitor = monitor;
    }

    public RequestConfig getConfig() {
        return config;
    }

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
        if (monitor != null) {
            monitor.onSessionConnected(System.currentTimeMillis());
            monitor.onConnected();
        }
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int errorId, Object customData) {
        if (monitor == null) {
            return;
        }
        monitor.onException("spdy session failed: " + errorId);
        // A true result means another path has taken over the request, so no finish event is sent
        // from here.
        if (!monitor.onDegrade(errorId)) {
            monitor.onFinish(new DefaultFinishEvent(errorId, "spdy session failed"));
        }
    }

    @Override
    public void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers, Object streamUserData) {
        httpCode = -1;
        try {
            // Takes the first :status value, e.g. "200" gives 200; a missing header throws inside
            // the try and leaves -1.
            httpCode = Integer.parseInt(headers.get(":status").get(0));
        } catch (Exception e) {
        }
        if (monitor != null) {
            monitor.onResponseCode(httpCode, headers);
        }
    }

    @Override
    public void spdyDataChunkRecvCB(SpdySession session, boolean fin, long streamId, byte[] data, int len, Object streamUserData) {
        // Every chunk is appended, so body.size() is the running total reported per chunk and
        // again at close.
        body.write(data, 0, len);
        if (monitor != null) {
            if (chunkIndex == 0) {
                monitor.onDataFirstReceiveed();
            }
            monitor.onDataReceiveSize(chunkIndex++, len, body.size(), data);
        }
    }

    @Override
    public void spdyDataRecvCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData) {
    }

    @Override
    public void spdyDataSendCallback(SpdySession session, boolean fin, long streamId, int length, Object streamUserData) {
        // Only the final send callback, with fin set, counts as the request having been posted.
        if (fin && monitor != null) {
            monitor.onPosted();
        }
    }

    @Override
    public void spdyRequestRecvCallback(SpdySession session, long streamId, Object streamUserData) {
    }

    @Override
    public void spdyStreamCloseCallback(SpdySession session, long streamId, SpdyStatusCode status, Object streamUserData,
            SuperviseData superviseData) {
        if (monitor == null) {
            return;
        }
        if (superviseData != null) {
            monitor.onStaticsDataReceived(superviseData);
        }
        monitor.onDataFinished(body.size());
        // A non-OK stream status reports -1 whatever the headers said; the status name becomes the
        // description.
        monitor.onFinish(new DefaultFinishEvent(status == SpdyStatusCode.SPDY_OK ? httpCode : -1, String.valueOf(status)));
    }
}
