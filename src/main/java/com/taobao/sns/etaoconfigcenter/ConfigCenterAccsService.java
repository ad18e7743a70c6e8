/*
 * Receives config pushes and bind results from the ACCS push service and feeds them to the config
 * center. onData decodes each pushed payload as a JSON object, wraps it in a ConfigData and hands
 * it to EtaoConfigCenter under the object's "key" field. onBind reacts to any code other than 200
 * by queueing a task that binds "etao-msg" again. Every callback first checks the static $ipChange
 * slot; when a patch object is installed there, the call is forwarded to it instead of running its
 * own body. ipc$super lets such a patch reach the superclass onCreate.
 */
package com.taobao.sns.etaoconfigcenter;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IPush;

import com.ixvanor.base.configcenter.ConfigData;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.sns.BackgroundTaskSchedule;

/**
 * desc: ConfigService服务
 */
public class ConfigCenterAccsService extends TaoBaseService {

    /**
     * Patch hook shared by all instances; while it is null, each method falls through to its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "zlmm.AccsService";

    @Override
    public void onCreate() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        super.onCreate();
    }

    // 收到推送的配置数据
    @Override
    public void onData(String serviceId, String dataId, String tag, byte[] data, ExtraInfo extraInfo) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[BLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, serviceId, dataId, tag, data, extraInfo});
            return;
        }
        // Any failure while parsing or dispatching is swallowed, so a payload that fails to parse
        // never reaches onDataReceived and no caller hears about it.
        try {
            // The bytes are decoded with the platform default charset, and the same JSON object
            // supplies both the ConfigData contents and the "key" used to route it.
            SafeJSONObject safeJSONObject = new SafeJSONObject(new String(data));
            ConfigData configData = new ConfigData(safeJSONObject);
            String key = safeJSONObject.optString("key");
            EtaoConfigCenter.getInstance().onDataReceived(key, configData);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int code, byte[] data, ExtraInfo extraInfo) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onResponse.(Ljava/lang/String;Ljava/lang/String;I[BLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, serviceId, dataId, new Integer(code), data, extraInfo});
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int code, ExtraInfo extraInfo) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onSendData.(Ljava/lang/String;Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, serviceId, dataId, new Integer(code), extraInfo});
        }
    }

    // 绑定结果返回
    @Override
    public void onBind(String userInfo, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBind.(Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, userInfo, new Integer(errorCode), extraInfo});
            return;
        }
        // Only 200 counts as a successful bind. Any other code, for example 500, queues one retry
        // under the task name "ACCSBindService" with BackgroundTaskSchedule instead of retrying
        // immediately.
        if (errorCode != 200) {
            // 绑定失败时回到前台再重新绑定
            BackgroundTaskSchedule.getInstance().addToForegroundTask("ACCSBindService", new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // The push service is looked up when the task runs, not when it was queued. If
                    // no IPush is registered, the retry does nothing and schedules nothing
                    // further.
                    IPush push = UNWManager.getInstance().getService(IPush.class);
                    if (push != null) {
                        push.getACCSClient().bindService("etao-msg");
                    }
                }
            });
        }
    }

    // 解绑
    @Override
    public void onUnbind(String userId, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onUnbind.(Ljava/lang/String;ILcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, userId, new Integer(errorCode), extraInfo});
        }
    }

    // 补丁调用父类方法的入口
    public static Object ipc$super(ConfigCenterAccsService service, String name, Object... args) {
        try {
            // Only one method-name hash is routed; any other name ends in InstantReloadException.
            if (name.hashCode() != 413640386) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/sns/etaoconfigcenter/ConfigCenterAccsService"));
            }
            service.super$onCreate();
            return null;
        } catch (Throwable undeclared) {
            // rethrow$ throws the original Throwable again unchanged, checked or not, so the patch
            // sees the real exception type.
            throw rethrow$(undeclared);
        }
    }

    /**
     * The cast to T is erased, so any Throwable leaves the method unwrapped without being
     * declared. The RuntimeException return type only lets callers write "throw rethrow$(...)"; no
     * RuntimeException is ever created.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to run TaoBaseService.onCreate, which it cannot reach
     * through super directly.
     */
    private void super$onCreate() {
        super.onCreate();
    }
}
