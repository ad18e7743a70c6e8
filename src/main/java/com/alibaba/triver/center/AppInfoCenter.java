/*
 * Static front for one AppInfoCenterInternal created when the class loads. Config, sync, update,
 * lookup and cache-clearing calls are all forwarded to that instance, so its state is shared by
 * every caller. getCommonAsyncSeconds is the only method that reads directly, taking the
 * AcceleratorConfig from AppInfoStorage. Every method except updateAppInfo is marked
 * @WorkerThread.
 */
package com.alibaba.triver.center;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class AppInfoCenter {
    public static transient volatile IpChange $ipChange;
    /**
     * The single shared instance; it is created eagerly and never replaced by the code here.
     */
    private static AppInfoCenterInternal sAppInfoCenter = new AppInfoCenterInternal();

    @WorkerThread
    public static void setCommonConfig(long maxSyncTime, long maxAsyncTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The primitive longs are boxed into Long so they fit the Object[] passed to
            // ipc$dispatch.
            ipChange.ipc$dispatch("setCommonConfig.(JJ)V", new Object[]{new Long(maxSyncTime), new Long(maxAsyncTime)});
        } else {
            // AppInfoSyncCenter calls this with values parsed as seconds, passing -1 for any key
            // that is missing.
            sAppInfoCenter.setCommonConfig(maxSyncTime, maxAsyncTime);
        }
    }

    @WorkerThread
    public static long getCommonAsyncSeconds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCommonAsyncSeconds.()J", new Object[0])).longValue();
        }
        // Converts the stored async limit from milliseconds to seconds; the AcceleratorConfig
        // default of 3600000 gives 3600. With no stored config it returns 1800.
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null) {
            return config.getMaxAsyncTime() / 1000;
        }
        return 1800;
    }

    @WorkerThread
    public static void setImportantConfig(List<AcceleratorConfig.ConfigItem> config) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImportantConfig.(Ljava/util/List;)V", new Object[]{config});
        } else {
            sAppInfoCenter.setImportantConfig(config);
        }
    }

    @WorkerThread
    public static void dataSync() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dataSync.()V", new Object[0]);
        } else {
            sAppInfoCenter.dataSync();
        }
    }

    public static void updateAppInfo(AppRequestParams params, AppInfoCallBack callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAppInfo.(Lcom/alibaba/triver/center/AppRequestParams;Lcom/alibaba/triver/center/AppInfoCallBack;)V", new Object[]{params, callBack});
        } else {
            sAppInfoCenter.updateAppInfo(params, callBack);
        }
    }

    @WorkerThread
    public static AppInfoStrategy checkAppInfo(String appId, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppInfoStrategy) ipChange.ipc$dispatch("checkAppInfo.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/triver/center/AppInfoStrategy;", new Object[]{appId, version});
        }
        // Returns the AppInfoStrategy that AppInfoCenterInternal picks for this appId and version.
        return sAppInfoCenter.checkAppInfo(appId, version);
    }

    @WorkerThread
    public static AppModel getAppInfo(String appId, String version, String position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppModel) ipChange.ipc$dispatch("getAppInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/resource/api/models/AppModel;", new Object[]{appId, version, position});
        }
        return sAppInfoCenter.getAppInfo(appId, version, position);
    }

    @WorkerThread
    public static void clearUnusedCache(long expiredTime) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearUnusedCache.(J)V", new Object[]{new Long(expiredTime)});
        } else {
            sAppInfoCenter.clearUnusedCache(expiredTime);
        }
    }

    @WorkerThread
    public static void clearAllCache() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAllCache.()V", new Object[0]);
        } else {
            sAppInfoCenter.clearAllCache();
        }
    }
}
