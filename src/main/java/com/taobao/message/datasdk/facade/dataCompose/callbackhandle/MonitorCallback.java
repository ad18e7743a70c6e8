/*
 * Wraps another DataCallback so that each result is passed on to it when it is non-null and is
 * also reported to monitoring. Data goes on to a size check after forwarding. Completion commits a
 * success metric before forwarding. An error is logged, committed as a failure, forwarded and then
 * sent to an SLS report. The metric key carries a "#channelType" suffix, while the SLS report
 * keeps the bare API name.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Arrays;

public class MonitorCallback<T> implements DataCallback<T>{

    public static String TAG = "MonitorCallback";

    public final DataCallback<T> originalCallback;
    private final String monitorPoint;
    public static String MODULE = "MessagePlatform";
    private final String monitorAPI;
    public Object reqParam;
    public String mChannelType;
    /**
     * Set only by the five-argument constructor in debug builds; otherwise null and printed as
     * "null" in error logs.
     */
    private String stackTrace;

    private CallbackSizeCheckStrategy<T> sizeCheckStrategy = new CallbackSizeCheckStrategy<>();
    private final String orginalAPIName;

    public MonitorCallback(String channelType, String monitorPoint, String monitorAPI, DataCallback<T> originalCallback1){
        this.monitorPoint = monitorPoint;
        // Monitor key becomes "<api>#<channel>", e.g. "listMessage" with channel "im" gives
        // "listMessage#im"; orginalAPIName keeps just "listMessage".
        this.monitorAPI = monitorAPI + "#" + channelType;// 加上channelType
        this.originalCallback = originalCallback1;
        this.mChannelType = channelType;
        this.orginalAPIName = monitorAPI;
    }


    /**
     * Unlike the four-argument form, this one stores reqParam for the size check and captures the
     * construction stack in debug builds.
     */
    public MonitorCallback(String channelType, String monitorPoint, String monitorAPI,Object reqParam, DataCallback<T> originalCallback1){
        this.monitorPoint = monitorPoint;
        this.monitorAPI = monitorAPI + "#" + channelType;// 加上channelType
        this.originalCallback = originalCallback1;
        this.reqParam = reqParam;
        if (Env.isDebug()) {
            stackTrace = Arrays.toString(Thread.currentThread().getStackTrace());
        }
        this.mChannelType = channelType;
        this.orginalAPIName = monitorAPI;
    }

    @Override
    public void onData(T t) {
        if(originalCallback != null){
            originalCallback.onData(t);
        }
        // Runs after the wrapped callback already has the data; reqParam is null when the
        // four-argument constructor was used.
        sizeCheckStrategy.check(reqParam, t,monitorAPI,monitorPoint);
    }

    @Override
    public void onComplete() {
        ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,monitorPoint,monitorAPI);
        if(originalCallback != null){
            originalCallback.onComplete();
        }
    }

    @Override
    public void onError(String code, String msg, Object info) {
        MessageLog.e(TAG, monitorAPI + " : " + code + " " + msg + " " + info + "; stackTrace = " +stackTrace);
        ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,monitorPoint,monitorAPI,code,msg);
        if(originalCallback != null){
            originalCallback.onError(code, msg, info);
        }
        // The SLS report carries msg, falling back to code only when msg is empty.
        if(TextUtils.isEmpty(msg)){
            MessageSlSReportHelper.messageAPISlsReport(mChannelType, orginalAPIName, info, code);
        }else {
            MessageSlSReportHelper.messageAPISlsReport(mChannelType, orginalAPIName, info,  msg);
        }
    }
}
