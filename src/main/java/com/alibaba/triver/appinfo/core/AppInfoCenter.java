/*
 * Static facade over one shared AppInfoCenterInternal instance created at class load; every public
 * method except getCommonAsyncSeconds passes straight to it. Callers can set timing limits and the
 * important item list, start a pre-request with dataSync, update or read app info, and clear
 * caches. updateAppInfo picks its path by calling thread: on the main looper it uses the internal
 * updateAppInfo, whose result comes back asynchronously, and otherwise it runs the synchronous
 * load. getCommonAsyncSeconds reads the stored accelerator config directly instead.
 */
package com.alibaba.triver.appinfo.core;

import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * AppInfo信息中心代理类
 *
 */
public class AppInfoCenter {
    public static transient volatile IpChange $ipChange;

    /**
     * Created once when the class loads and shared by every static call below.
     */
    private static AppInfoCenterInternal sAppInfoCenter = new AppInfoCenterInternal();


    @WorkerThread
    public static void setCommonConfig(long maxSyncSeconds, long maxAsyncSeconds) {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("setCommonConfig.(JJ)V", new Object[]{new Long(maxSyncSeconds), new Long(maxAsyncSeconds)});
            return;
        }

        // Both values are in seconds; AppInfoSyncCenter passes -1 for a key that is absent or
        // empty in config.
        sAppInfoCenter.setCommonConfig(maxSyncSeconds, maxAsyncSeconds);
    }

    @WorkerThread
    public static long getCommonAsyncSeconds() {
        if (null != $ipChange) {
            return ((Number) $ipChange.ipc$dispatch("getCommonAsyncSeconds.()J", new Object[0])).longValue();
        }

        // The stored config keeps the async limit in milliseconds, so integer division by 1000
        // truncates: 600000 becomes 600 and 1500 becomes 1. With no stored config the default is
        // 30 * 60 = 1800 seconds.
        AcceleratorConfig acceleratorConfig = AppInfoStorage.getInstance().getConfig();
        if (acceleratorConfig != null) {
            return acceleratorConfig.getMaxAsyncTime() / 1000;
        }
        return 30 * 60L;
    }
    /**
     * 外部设置必预置
     */
    @WorkerThread
    public static void setImportantConfig(List<AcceleratorConfig.ConfigItem> configItemList){
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("setImportantConfig.(Ljava/util/List;)V", new Object[]{configItemList});
            return;
        }

        sAppInfoCenter.setImportantConfig(configItemList);
    }


    /**
     * 发起一次预请求
     */
    @WorkerThread
    public static void dataSync() {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("dataSync.()V", new Object[0]);
            return;
        }

        sAppInfoCenter.dataSync();
    }

    /**
     * 触发更新appinfo操作，在主线程调用时返回结果是异步
     *
     * @param appRequestParams appInfo更新参数
     * @param callBack 更新回调
     */
    public static void updateAppInfo(final AppRequestParams appRequestParams, final AppInfoCallBack callBack) {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("updateAppInfo.(Lcom/alibaba/triver/appinfo/core/AppRequestParams;Lcom/alibaba/triver/appinfo/core/AppInfoCallBack;)V", new Object[]{appRequestParams, callBack});
            return;
        }

        // Looper.myLooper() returns null on a thread without a looper, so such a thread also takes
        // the synchronous branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sAppInfoCenter.updateAppInfo(appRequestParams, callBack);
        } else {
            // Off the main thread the result is delivered through the synchronous load rather than
            // the asynchronous internal update.
            AppInfoCenter.updateAppInfoSync(appRequestParams, callBack);
        }
    }

    /**
     * 触发更新appinfo操作，返回结果为同步
     *
     * @param appRequestParams appInfo更新参数
     * @param callback         更新回调
     */
    @WorkerThread
    public static void updateAppInfoSync(AppRequestParams appRequestParams, final AppInfoCallBack callback) {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("updateAppInfoSync.(Lcom/alibaba/triver/appinfo/core/AppRequestParams;Lcom/alibaba/triver/appinfo/core/AppInfoCallBack;)V", new Object[]{appRequestParams, callback});
            return;
        }

        sAppInfoCenter.syncLoad(appRequestParams, callback);
    }

    /**
     * 获取小程序应用的具体策略
     */
    @WorkerThread
    public static AppInfoStrategy checkAppInfo(String appId, String subBizType) {
        if (null != $ipChange) {
            return (AppInfoStrategy) $ipChange.ipc$dispatch("checkAppInfo.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/appinfo/core/AppInfoStrategy;", new Object[]{appId, subBizType});
        }

        return sAppInfoCenter.checkAppInfo(appId, subBizType);
    }

    /**
     * ================================================================================
     * Support for Triver
     * ================================================================================
     */
    /**
     * 同步获取appinfo
     */
    @WorkerThread
    public static AppModel getAppInfo(String appId, String chInfo, String testInfo) {
        if (null != $ipChange) {
            return (AppModel) $ipChange.ipc$dispatch("getAppInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/resource/api/models/AppModel;", new Object[]{appId, chInfo, testInfo});
        }

        return sAppInfoCenter.getAppInfo(appId, chInfo, testInfo);
    }

    /**
     * 通过超时机制清理未过期但未使用的缓存
     * @param timeoutTime 超过这个时间后认为缓存不可用
     */
    @WorkerThread
    public static void clearUnusedCache(long timeoutTime){
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("clearUnusedCache.(J)V", new Object[]{new Long(timeoutTime)});
            return;
        }

        sAppInfoCenter.clearUnusedCache(timeoutTime);
    }

    /**
     * 清理所有的缓存数据
     */
    @WorkerThread
    public static void clearAllCache(){
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("clearAllCache.()V", new Object[0]);
            return;
        }

        sAppInfoCenter.clearAllCache();
    }
}
