/*
 * Extends the monitoring wrapper for message sends with a second metric, "messageSendByType",
 * keyed by the message type of the first SendMessageModel in reqParam. onData is overridden to
 * forward without the size check. Each per-type commit sits in a try/catch that logs any
 * Throwable, so the base class's own metric, forwarding and error reporting still run afterwards.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool;

import android.util.Log;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;

public class SendMessageMonitorCallBack<T> extends MonitorCallback<T> {

    private String TAG = "SendMessageMonitorCallBack";

    public SendMessageMonitorCallBack(String channelType, String monitorPoint, String monitorAPI, Object reqParam, DataCallback originalCallback1) {
        super(channelType, monitorPoint, monitorAPI, reqParam,originalCallback1);
    }

    @Override
    public void onData(T t) {
        if(originalCallback != null){
            originalCallback.onData(t);
        }
    }

    @Override
    public void onComplete() {
        try {
            // Applies only when reqParam is a non-empty List whose first element is a
            // SendMessageModel; anything else skips the per-type metric silently. For a type of
            // 101 on channel "im", the key is "101#im".
            if(reqParam instanceof List){
                List items = (List) reqParam;
                if(items.size() > 0){
                    if (items.get(0) instanceof SendMessageModel){
                        SendMessageModel sendMessageModel = (SendMessageModel) items.get(0);
                        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,"messageSendByType",sendMessageModel.getMsgType() + "#"+mChannelType);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MessageLog.e(TAG,""+ Log.getStackTraceString(e));
        }

        // Called after the per-type metric, even when that step threw, so the base success metric
        // and the forward to the wrapped callback always follow.
        super.onComplete();
    }

    @Override
    public void onError(String code, String msg, Object info) {
        try {
            if(reqParam instanceof List){
                List items = (List) reqParam;
                if(items.size() > 0){
                    if (items.get(0) instanceof SendMessageModel){
                        SendMessageModel sendMessageModel = (SendMessageModel) items.get(0);
                        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,"messageSendByType",sendMessageModel.getMsgType() + "#"+mChannelType,code,msg);

                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            MessageLog.e(TAG,""+ Log.getStackTraceString(e));
        }

        // The base failure path still logs, commits, forwards and sends the SLS report after the
        // per-type failure metric.
        super.onError(code, msg, info);
    }
}
