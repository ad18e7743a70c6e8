/*
 * Delays one topic subscription on the main thread, so that a quick unsubscribe can cancel it
 * before it reaches PowerMsgService. Callers build a request with obtainRequest. subscribe
 * replaces any pending task and posts the new one after a remotely configured delay. unSubscribe
 * either cancels a matching pending task or forwards the call to PowerMsgService. The shared
 * subscribeTask field holds at most one pending request, and SubscribeTask clears it when it runs.
 */
package com.taobao.tao.powermsg.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.tao.messagekit.base.ConfigManager;
import com.taobao.tao.messagekit.core.utils.MsgLog;

import java.util.Random;

/**
 * SubscribeCache
 */
public class SubscribeCache {

    private static final String TAG = "SubscribeCache";
    private static SubscribeCache instance = new SubscribeCache();
    private int max_range = 100000;
    /**
     * configValue starts at max_range, which marks that no bucket has been drawn yet; nextInt
     * returns 0 to max_range-1, so a drawn bucket never equals that mark.
     */
    private int configValue = max_range;

    private static final int TASK_DELAY = 5*1000;

    private Handler handler;
    public SubscribeTask subscribeTask;

    public static class SubscribeOrUnsubscribeRequest {

        public int bizCode;
        public String topic;
        public String channel;
        public String from;
        public String bizTag;
        public IPowerMsgCallback callback;
        public Object[] contextList;

        @Override
        public boolean equals(Object obj) {
            // Two requests match on bizCode, topic and bizTag only; channel, from, callback and
            // contextList are ignored.
            SubscribeOrUnsubscribeRequest request = (SubscribeOrUnsubscribeRequest)obj;
            return this.bizCode == request.bizCode && TextUtils.equals(topic,request.topic) && TextUtils.equals(bizTag,request.bizTag);
        }
    }

    public SubscribeCache() {
        handler = new Handler(Looper.getMainLooper());
        subscribeTask = new SubscribeTask();
    }

    public static SubscribeCache getInstance() {
        return instance;
    }

    public boolean useDelaySubscribe() {
        // The random bucket is drawn once per instance and reused on later calls.
        if (configValue == max_range) {
            configValue = new Random().nextInt(max_range);
        }
        MsgLog.i(TAG, "configvalue=", configValue);
        int configValueFromRemote = ConfigManager.getRemoteInt("use_delay_subscribe",max_range);
        MsgLog.i(TAG, "configValueFromRemote=", configValueFromRemote);
        // If the remote value is 30000, buckets 0 to 29999 delay, about 30% of instances; with the
        // default 100000, every bucket delays.
        return configValue < configValueFromRemote;
    }

    public int getDelaySubscribeTimeinMillis(){
        int remoteTime = ConfigManager.getRemoteInt("delay_subscribe_time",TASK_DELAY);
        // A missing, zero or negative remote delay falls back to 5000 ms.
        if(remoteTime <=0){
            remoteTime = TASK_DELAY;
        }
        return remoteTime;
    }

    public SubscribeOrUnsubscribeRequest obtainRequest(int bizCode,@NonNull String topic,@NonNull String channel,String from,String bizTag, @Nullable IPowerMsgCallback callback,Object... contextList) {
        SubscribeOrUnsubscribeRequest request = new SubscribeOrUnsubscribeRequest();
        request.bizCode = bizCode;
        request.topic = topic;
        request.channel = channel;
        request.from = from;
        request.bizTag = bizTag;
        request.callback = callback;
        request.contextList = contextList;
        return request;
    }

    /**
     * must be run on main thread
     */
    @UiThread
    public void subscribe(SubscribeOrUnsubscribeRequest request) {
        if (subscribeTask != null) {
            if (subscribeTask.request != null) {
                MsgLog.i(TAG, "subscribe remove callbacks, original topic=", subscribeTask.request.topic);
            }else{
                MsgLog.i(TAG, "subscribe remove callbacks");
            }
            // Cancelling the earlier task drops its request without ever subscribing it, so only
            // the latest request is delivered.
            handler.removeCallbacks(subscribeTask);
        } else {
            // The field is null after unSubscribe cancels a task or after a task runs, so a fresh
            // task is needed.
            subscribeTask = new SubscribeTask();
        }
        subscribeTask.request = request;
        MsgLog.i(TAG, "subscribe postDelayed topic=", request.topic,"delayTime=",getDelaySubscribeTimeinMillis());
        handler.postDelayed(subscribeTask, getDelaySubscribeTimeinMillis());

    }

    /**
     * must run on main thread
     */
    @UiThread
    public void unSubscribe(SubscribeOrUnsubscribeRequest request) {
        // A pending request is cancelled in place only when it equals this one; any other case
        // goes to the service.
        if (subscribeTask != null && subscribeTask.request != null && subscribeTask.request.equals(request)) {
            handler.removeCallbacks(subscribeTask);
            // Nulling the field makes the next subscribe create a new task.
            subscribeTask = null;
            MsgLog.i(TAG, "unSubscribe directly", "topic=", request.topic);
        } else {
            MsgLog.i(TAG, "unSubscribe use powermsgService", "topic=", request.topic);
            PowerMsgService.getImpl().unSubscribe(request.bizCode, request.topic, request.channel, request.from, request.bizTag, request.callback, request.contextList);
        }
    }

    public class SubscribeTask implements Runnable {
        public SubscribeOrUnsubscribeRequest request;

        private SubscribeTask() {
        }

        @Override
        public void run() {
            MsgLog.i(TAG, "subscribe on SubscribeTask,topic=", request.topic);
            // The field is cleared before subscribing, so a later unSubscribe for this request
            // goes to the service instead of looking for a pending task.
            subscribeTask = null;
            PowerMsgService.getImpl().subscribe(request.bizCode, request.topic, request.channel, request.from, request.bizTag, request.callback, request.contextList);
        }
    }
}
