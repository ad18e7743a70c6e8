/*
 * Callbacks for the stages of one request; AsyncResult drives them from SPDY events, with onFinish
 * as the last call.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.android.spdy.SuperviseData;

/**
 * 一次请求各阶段的监听：会话建立、DNS、连接、发送、收到响应码与数据、结束、超时、异常、降级。
 */
public interface StatisticsMonitor {

    void onSessionStarted(long beginTime);

    void onSessionConnected(long endTime);

    void onStarted();

    void onDnsed();

    void onConnected();

    void onPosted();

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataFirstReceiveed();

    /**
     * index counts chunks from 0, size is this chunk's length, and total is the number of bytes
     * received so far.
     */
    void onDataReceiveSize(int index, int size, int total, byte[] out);

    void onDataFinished(long size);

    void onDisConnectioned();

    void onFinish(DefaultFinishEvent event);

    void onSocketTimeout(URL url);

    void onConnectTimeout(URL url);

    void onException(String errMsg);

    /** 返回是否已降级处理 */
    boolean onDegrade(int errCode);

    void onStaticsDataReceived(SuperviseData data);
}
