/*
 * Turns performance and startup measurements into trace messages and sends them over a websocket
 * channel as JSON objects with a type and a data field. The send methods build TraceDataBean JSON
 * strings, and all of them end in sendTraceMessage, which checks whether the channel is CONNECTED.
 * Trace data produced while disconnected is queued in mTraceDataCache and flushed as one batch
 * ahead of the next trace item sent after connection. Other message types are dropped while
 * disconnected.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataReporter {
    private static final String TAG = "AriverTraceDebug:" + TraceDataReporter.class.getSimpleName();

    /**
     * Static, so every reporter instance shares it; it guards only the cache flush, taken with
     * tryLock so one thread flushes while others skip straight to sending their own item.
     */
    private static final ReentrantLock mLock = new ReentrantLock();

    private App mApp;
    private String mHomePageUrl;
    private String mDefaultClientType;

    private TraceDebugWSChannel mChannel;
    private ConcurrentLinkedQueue<Object> mTraceDataCache = new ConcurrentLinkedQueue<>();

    /** mAppxStartupBaseTime: appx启动基础时间 */
    private long mAppxStartupBaseTime;
    /** mTinyAppStartupBaseTime: tinyApp 启动基础时间 */
    private long mTinyAppStartupBaseTime;

    /**
     * The start URL and client type are read once here; every later startup report uses this start
     * URL as its page.
     */
    public TraceDataReporter(App app) {
        this.mApp = app;
        this.mHomePageUrl = app.getStartUrl();
        this.mDefaultClientType = RVProxy.get(TraceDebugEngine.class).getClientType();
    }

    public void setChannel(TraceDebugWSChannel channel) {
        this.mChannel = channel;
    }

    public String getClientType() {
        return mDefaultClientType;
    }

    public void sendCpu(String clientType, String cpu, String page) {
        sendInstantData(clientType, "P", "CPU", cpu, page);
    }

    public void sendMem(String clientType, String mem, String page) {
        sendInstantData(clientType, "P", "MEMORY", mem, page);
    }

    public void sendFPS(String clientType, String fps, String page) {
        sendInstantData(clientType, "P", "FPS", fps, page);
    }

    private void sendInstantData(String clientType, String dataType, String key, String value, String page) {
        JSONObject eventData = new JSONObject();
        // value must be a decimal integer string such as "58"; anything else makes
        // Integer.parseInt throw NumberFormatException before anything is sent.
        int valueInt = Integer.parseInt(value);
        eventData.put(key, valueInt);
        eventData.put("page", page);
        sendTraceData(TraceDataBean.obtain(clientType, dataType, key, System.currentTimeMillis(), eventData.toJSONString()));
    }

    /**
     * The relative overloads add time to the tiny-app base time: with base 1000 and time 350 the
     * interval is 1000 to 1350 and STARTUP is "350". With no base set, the base is 0.
     */
    public boolean sendStartupTime(long time){
        return sendStartupTime(mDefaultClientType, mTinyAppStartupBaseTime, mTinyAppStartupBaseTime + time);
    }

    public boolean sendStartupTime(String clientType, long time){
        return sendStartupTime(clientType, mTinyAppStartupBaseTime, mTinyAppStartupBaseTime + time);
    }

    public boolean sendStartupTime(long appReceiveRequestTime, long startupFinishedTime){
        return sendStartupTime(mDefaultClientType, appReceiveRequestTime, startupFinishedTime);
    }

    public boolean sendStartupTime(String clientType, long appReceiveRequestTime, long startupFinishedTime){
        JSONObject eventData = new JSONObject();
        eventData.put("STARTUP", String.valueOf(startupFinishedTime-appReceiveRequestTime));
        eventData.put("page", mHomePageUrl);
        sendTraceData(TraceDataBean.obtain(clientType, "P", "STARTUP",
                appReceiveRequestTime, startupFinishedTime, eventData.toJSONString()));
        // After the startup record, a background task waits five seconds and then asks for an auto
        // audit. That request goes out only if the channel is connected at that moment, since
        // autoAudit messages are never cached.
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    // 延迟5秒后发送自动分析请求
                    Thread.sleep(5000);
                    sendTraceMessage(TraceProtocolType.autoAudit, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    public long getAppxStartupBaseTime() {
        return mAppxStartupBaseTime;
    }

    public void setAppxStartupBaseTime(long appxStartupBaseTime) {
        this.mAppxStartupBaseTime = appxStartupBaseTime;
    }

    public long getTinyAppStartupBaseTime() {
        return mTinyAppStartupBaseTime;
    }

    public void setTinyAppStartupBaseTime(long tinyAppStartupBaseTime) {
        this.mTinyAppStartupBaseTime = tinyAppStartupBaseTime;
    }

    public String getHomePageUrl(){
        return mHomePageUrl;
    }

    /**
     * Serialization happens before recycle, so the JSON string is taken while the bean still holds
     * its values.
     */
    public void sendTraceData(TraceDataBean dataBean) {
        sendTraceData(dataBean.toString());
        dataBean.recycle();
    }

    public void sendTraceData(String dataBeanJsonStr) {
        sendTraceMessage(TraceProtocolType.traceData, dataBeanJsonStr);
    }

    public void sendTraceMessage(TraceProtocolType type, Object data) {
        // Only a CONNECTED channel counts as open; a missing channel is treated as closed.
        boolean isWSOpen = mChannel != null && (mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED);
        switch (type) {
            case getDeviceInfo:
            case refresh:
            case autoAudit:
                if (isWSOpen) {
                    mChannel.sendMessage(packageTraceDebugProtocol(type, data));
                }
                break;
            case traceData:
                if (isWSOpen) {
                    // websocket开启后，先发送连接前缓存的trace数据
                    if(!mTraceDataCache.isEmpty()){
                        try {
                            if (mLock.tryLock()) {
                                // Checked again under the lock because another thread may have
                                // emptied the queue between the first check and taking the lock.
                                if(!mTraceDataCache.isEmpty()) {
                                    List<Object> batch = new ArrayList<>(mTraceDataCache);
                                    this.mChannel.sendMessage(packageTraceDebugProtocol(type, batch));
                                    // Polling exactly as many items as the snapshot held removes
                                    // only what was sent, so items offered meanwhile stay queued
                                    // for the next flush.
                                    for (int i = 0; i < batch.size(); i++) {
                                        mTraceDataCache.poll();
                                    }
                                }
                            }
                        }catch (Exception e){
                            RVLogger.e(TAG, "innerSendTraceData error: " + e);
                        }finally {
                            if(mLock.isHeldByCurrentThread()) {
                                mLock.unlock();
                            }
                        }
                    }
                    // Each trace message carries a list: the single item, or an empty list when
                    // data is null.
                    this.mChannel.sendMessage(packageTraceDebugProtocol(type,
                            data != null ? Arrays.asList(data) : Arrays.asList()));
                } else {
                    // A null data here would throw NullPointerException, since
                    // ConcurrentLinkedQueue rejects null elements.
                    this.mTraceDataCache.offer(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps data as {"type": ..., "data": ...}; for trace data the list holds bean JSON strings,
     * so they are sent as string elements.
     */
    private String packageTraceDebugProtocol(TraceProtocolType type, Object data) {
        JSONObject traceDebugProtocolJson = new JSONObject();
        traceDebugProtocolJson.put("type", type);
        traceDebugProtocolJson.put("data", data);
        return traceDebugProtocolJson.toJSONString();
    }

}
