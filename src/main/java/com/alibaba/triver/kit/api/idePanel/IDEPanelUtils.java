/*
 * Streams debug and performance data from the running app to an IDE panel over a WebSocket whose
 * URL is the configured socket prefix plus a session id. enableIdeDebugInfo must run first,
 * because startConnect and every send method return early while the shared flag is off.
 * startConnect rebuilds a private HandlerThread and opens the client on it. Each JSONObject event
 * is posted to that thread, wrapped in an envelope with an incrementing messageId, serialized, and
 * sent only while the client is open. A socket error or close, or disableIdeDebugInfo for the
 * current target app, clears the flag and releases the thread, the client and the message counter.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.ErrReportBean;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IPerfToolSocketEventProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alipay.android.phone.mobilesdk.socketcraft.api.DefaultWebSocketClient;
import com.alipay.android.phone.mobilesdk.socketcraft.api.WebSocketCallback;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class IDEPanelUtils {

    /**
     * Delay in milliseconds between heartbeats; the first heartbeat fires this long after the
     * socket opens.
     */
    private static final long WS_HEARTBEAT_INTERVAL = 30000;

    private static final String TAG = "IDEPanel";

    private static final String APP_GLOBAL = "APP_GLOBAL";

    /**
     * Shared by all senders; replaced on each connect and closed and nulled by release.
     */
    public static DefaultWebSocketClient client;

    /**
     * Handler on the connection thread, where every connect, queued send and heartbeat runs; null
     * means no session, so posts are skipped.
     */
    public static Handler handler;

    private static HandlerThread handlerThread;

    /**
     * App id that turned debugging on; only a disable call with this same id turns it off.
     */
    public static volatile String curTargetAppId;

    /**
     * Master switch checked by startConnect and by every sender; it is written only inside the
     * synchronized enable and disable methods.
     */
    private static volatile boolean ENABLE_IDE_DEBUG_INFO = false;

    /**
     * Source of messageId values for envelopes and heartbeats; release resets it to 0, so each
     * session numbers its messages from 0.
     */
    public static final AtomicInteger countId = new AtomicInteger();

    /**
     * Does nothing when debugging is off or the id is empty. prepare first tears down any previous
     * thread and client, so a second call replaces the old connection rather than adding another
     * one.
     */
    public static synchronized void startConnect(final String wsId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(wsId)) {
            return;
        }
        prepare();
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips creating a client when one is already open.
                    if (isAvailable()) {
                        return;
                    }
                    String trueSocketUrl = TROrangeController.perfDebugSocketUrl() + wsId;
                    // Captured so the close callback can tell whether this connection still owns
                    // the current handler.
                    final Handler connHandler = handler;
                    client = new DefaultWebSocketClient(new URI(trueSocketUrl), null, new WebSocketCallback() {
                        @Override
                        public void onSocketOpen() {
                            RVLogger.d(TAG, "onSocketOpen");
                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器成功");
                            JSONObject ob = new JSONObject();
                            ob.put("type", "ClientConnected");
                            // Goes through the JSONObject overload, so the ClientConnected notice
                            // is queued on the handler and gets a messageId like any other event.
                            sendEvent(ob);
                            if (handler != null) {
                                // Starts the heartbeat loop, which HeartBeatRunnable keeps
                                // rescheduling until release nulls the handler.
                                handler.postDelayed(new HeartBeatRunnable(), WS_HEARTBEAT_INTERVAL);
                            }
                        }
    
                        @Override
                        public void onSocketClose() {
                            RVLogger.d(TAG, "onSocketClose");
                            // A client replaced by a later startConnect no longer owns the handler.
                            if (connHandler != handler) {
                                return;
                            }
                            // The current target id passes the id check whenever a target is set,
                            // so the flag is cleared and release runs.
                            disableIdeDebugInfo(curTargetAppId);
                        }
    
                        @Override
                        public void onSocketMessage(String s) {
                            RVLogger.d(TAG, "onSocketMessage : " + s);
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }
                            try {
                                JSONObject msg = JSON.parseObject(s);
                                if (msg == null) {
                                    return;
                                }
                                JSONObject data = msg.getJSONObject("data");
                                if (data == null) {
                                    return;
                                }
                                // Only the commitAppLaunchStat command is acted on, and only when
                                // a proxy is registered; any other message type is ignored.
                                if ("commitAppLaunchStat".equals(data.get("type"))) {
                                    IPerfToolSocketEventProxy proxy = RVProxy.get(IPerfToolSocketEventProxy.class);
                                    if (proxy != null) {
                                        proxy.onCommitAppLaunchStat();
                                    }
                                }
                            } catch (Throwable e) {
                                RVLogger.e(TAG, e);
                            }
                        }
    
                        @Override
                        public void onSocketMessage(ByteBuffer byteBuffer) {
                            RVLogger.d(TAG, "onSocketMessageByteBuffer");
                        }
                        
                        @Override
                        public void onSocketError(String errorInfo) {
                            RVLogger.e(TAG, "onSocketError : " + errorInfo);
                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器出错 ：" + errorInfo);
                            // An error ends the whole session the same way a close does.
                            disableIdeDebugInfo(curTargetAppId);
                        }
                    });
                    TRiverUtils.toastInDebugAndRelease("开始链接IDE调试服务器");
                    client.connectWithSSL();
    
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        });

    }

    /**
     * Lowest-level sender: writes an already serialized string straight to the socket, and drops
     * it silently when it is null or the client is not open.
     */
    public static void sendEvent(String data) {
        if (data == null) {
            return;
        }
        try {
            if (!isAvailable()) {
                return;
            }
            client.send(data);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Reports a named stage with its info and the current wall-clock time as a stageInfo event.
     */
    public static void sendStageEvent(String stage, String info) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            JSONObject ob = new JSONObject();
            ob.put("stage", stage);
            ob.put("info", info);
            ob.put("time", now);
            sendEvent(getWrapObjectByType("stageInfo", ob));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Parses the given JSON text and forwards it as a startUpModel event; a parse failure is
     * logged and nothing is sent.
     */
    public static void sendStarterMonitorData(String data) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        try {
            JSONObject d = JSONObject.parseObject(data);
            sendEvent(getWrapObjectByType("startUpModel", d));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Builds the inner payload {data, type}; sendEvent(JSONObject) then nests it as the data of
     * the outer send envelope.
     */
    private static JSONObject getWrapObjectByType(String type, JSONObject data) {
        JSONObject wrapObject = new JSONObject();
        wrapObject.put("data", data);
        wrapObject.put("type", type);
        return wrapObject;
    }

    public static void sendApiTimeCost(String apiName, long timeCost, JSONObject param, JSONObject retData, boolean isSync, long startTime, long endTime, String source) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        JSONObject ob = new JSONObject();
        ob.put("apiName", apiName);
        ob.put("timeCost", timeCost);
        ob.put("isSync", isSync);
        ob.put("param", param);
        ob.put("retData", retData);
        ob.put("startTime", startTime);
        ob.put("endTime", endTime);
        ob.put("source", source);
        sendEvent(getWrapObjectByType("Api", ob));
    }

    /**
     * Converts an error report into an Error event, replacing a null type, code or message with an
     * empty string.
     */
    public static void sendError(ErrReportBean errReportBean) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (errReportBean == null) {
            return;
        }
        JSONObject ob = new JSONObject();
        ob.put("errorType", errReportBean.errorType == null ? "" : errReportBean.errorType);
        ob.put("errorCode", errReportBean.errorAggregationCode == null ? "" : errReportBean.errorAggregationCode);
        ob.put("errorMsg", errReportBean.errorDetail == null ? "" : errReportBean.errorDetail);

        // args entries are optional: commonDatas adds anything only if it parses as JSON, and only
        // non-empty appId and pluginId values are copied from it.
        if (errReportBean.args != null && errReportBean.args.size() > 0) {
            try {
                if (!TextUtils.isEmpty(errReportBean.args.get("commonDatas"))) {
                    JSONObject d = JSON.parseObject(errReportBean.args.get("commonDatas"));
                    if (d != null) {
                        JSONObject cm = new JSONObject();
                        String appId = d.getString("appId");
                        String pluginId = d.getString("pluginId");
                        if (!TextUtils.isEmpty(appId)) {
                            cm.put("appId", appId);
                        }
                        if (!TextUtils.isEmpty(pluginId)) {
                            cm.put("pluginId", pluginId);
                        }
                        // commonInfo is stored as a JSON string rather than a nested object, and
                        // extDatas below is copied as its raw string.
                        ob.put("commonInfo", cm.toJSONString());
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }

            if (!TextUtils.isEmpty(errReportBean.args.get("extDatas"))) {
                ob.put("extraInfo", errReportBean.args.get("extDatas"));
            }
        }
        sendEvent(getWrapObjectByType("Error", ob));
    }

    public static void sendResourceData(String url, int statusCode, long requestTime, long responseTime, long dataSize) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        JSONObject ob = new JSONObject();
        ob.put("url", url);
        ob.put("statusCode", statusCode);
        ob.put("requestTime", requestTime);
        ob.put("responseTime", responseTime);
        // Derived duration, for example requestTime 1200 and responseTime 1500 give 300.
        ob.put("timeCost", responseTime - requestTime);
        ob.put("dataSize", dataSize);
        sendEvent(getWrapObjectByType("Resource", ob));
    }

    /**
     * Queues the event on the connection thread instead of sending on the caller's thread, and
     * drops it when there is no handler. The messageId is taken when the task runs, so ids follow
     * the order in which that thread runs the tasks.
     */
    public static void sendEvent(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Handler handler = IDEPanelUtils.handler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject ob = new JSONObject();
                ob.put("messageId", countId.getAndIncrement());
                ob.put("type", "send");
                ob.put("data", jsonObject);
                sendEvent(ob.toJSONString());
            }
        });
    }

    /**
     * True only when debugging is enabled, a client exists and it reports open; an exception
     * counts as unavailable.
     */
    public static boolean isAvailable() {
        try {
            if (!ENABLE_IDE_DEBUG_INFO) {
                return false;
            }
            if (client == null) {
                return false;
            }
            return client.isOpen();
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    public static synchronized void enableIdeDebugInfo() {
        enableIdeDebugInfo(APP_GLOBAL);
    }

    /**
     * Sets the switch and the target app id; an empty id is ignored and leaves both unchanged. A
     * later call with another id takes over as the target.
     */
    public static synchronized void enableIdeDebugInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        ENABLE_IDE_DEBUG_INFO = true;
        curTargetAppId = appId;

    }

    /**
     * Turns debugging off only for the app that enabled it; for example, after
     * enableIdeDebugInfo() targets APP_GLOBAL, disableIdeDebugInfo("abc") does nothing.
     */
    public static synchronized void disableIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }
        if (TextUtils.isEmpty(appId) || !appId.equals(curTargetAppId)) {
            return;
        }
        ENABLE_IDE_DEBUG_INFO = false;
        curTargetAppId = null;
        release();
    }

    /**
     * Releases first, so any previous thread is stopped before a new one starts. If creation
     * throws, the handler stays null and startConnect returns without connecting.
     */
    private static synchronized void prepare() {
        try {
            release();
            handlerThread = new HandlerThread("IDE_DEBUG_CONNECT");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * The handler is cleared and nulled before the thread quits, so pending sends and heartbeats
     * are dropped and HeartBeatRunnable stops. The separate try blocks keep a failure in thread
     * shutdown from skipping the client close.
     */
    private static synchronized void release() {
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                // quitSafely needs API level 18; older devices fall back to quit, which discards
                // all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
                handlerThread = null;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        countId.set(0);
    }

    /**
     * Sends a heartbeat envelope directly from the calling thread, taking its messageId from the
     * shared counter.
     */
    public static void sendHeartBeat() {
        if (!isAvailable()) {
            return;
        }
        JSONObject ob = new JSONObject();
        ob.put("messageId", countId.getAndIncrement());
        ob.put("type", "heartbeat");
        sendEvent(ob.toJSONString());
    }

    /**
     * Heartbeat task that reschedules itself on the current handler and stops once the handler is
     * null.
     */
    public static class HeartBeatRunnable implements Runnable {

        private HeartBeatRunnable() {
        }

        @Override
        public void run() {
            if (handler != null) {
                try {
                    // Removing pending copies of itself first keeps only one scheduled copy, even
                    // if run is triggered more than once.
                    handler.removeCallbacks(this);
                    IDEPanelUtils.sendHeartBeat();
                    handler.postDelayed(this, WS_HEARTBEAT_INTERVAL);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }
}
