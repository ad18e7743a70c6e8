/*
 * Serves an app package from zcache by its pack URL and hands the app to a next manager when
 * zcache cannot supply it. A non-empty path from ZCacheUtils.getZcacheFilePathRemote for the app
 * id and pack URL counts as present, for both availability and install path. downloadApp asks
 * IZCacheProxy to update the pack, and installApp looks up the path. Each stores module 1 on
 * success, or module 2 before delegating on failure, so TriverResourceManager then routes that app
 * to its basic manager. If no next manager was set, a failure leaves the module unchanged and
 * never calls the callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.TriverResourceMonitor;

public class ZCacheFallbackResourceManager implements RVResourceExtManager {
    private static final String TAG = "ZCacheFallbackResourceManager";

    /**
     * Null until setZcacheFallbackResourceManager is called. The failure branches check it before
     * use.
     */
    private RVResourceManager basicResourceManager;

    @Override
    public boolean isAvailable(AppModel appModel) {
        // Dereferences appModel without a null check; TriverResourceManager rejects null before
        // calling.
        if (!TextUtils.isEmpty(ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), ""))) {
            RVLogger.d(TAG, appModel.getAppId()+" isAvailable use zCache");
            return true;
        }
        return false;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return isAvailable(appModel);
    }

    /**
     * 存在降级逻辑，当zcache资源获取不到时使用http下载资源包
     */
    @Override
    public void downloadApp(AppModel appModel, boolean forceUpdate, @Nullable PackageDownloadCallback downloadCallback) {
        Bundle result = RVProxy.get(IZCacheProxy.class).updatePackRemote(ResUtils.getPackUrl(appModel), "", 6);
        // Counts as failure for a null bundle, a missing "error" entry or a non-zero errCode. The
        // cast assumes the "error" value has that Error type.
        if(result == null || result.get("error") == null || ((com.taobao.zcachecorewrapper.model.Error)result.get("error")).errCode != 0){
            TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");
            if( basicResourceManager != null ){
                // Module 2 is stored before delegating, so later calls through
                // TriverResourceManager reach the basic manager directly.
                ZCacheUtils.setResMngModule( appModel, 2 );
                basicResourceManager.downloadApp(appModel, forceUpdate, downloadCallback);
            }
        }
        else {
            TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId()+" downloadApp use zcache succ.");
            ZCacheUtils.setResMngModule( appModel, 1 );
            if (downloadCallback != null) {
                // The path is looked up again after the update, not taken from the returned
                // bundle.
                downloadCallback.onFinish(ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), ""));
            }
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback installCallback) {
        // Uses the same lookup as isAvailable. An empty result means zcache has no file for this
        // pack URL.
        String path = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), "");
        if(!TextUtils.isEmpty(path)){
            RVLogger.d(TAG, appModel.getAppId()+" installApp use zcache succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
            ZCacheUtils.setResMngModule( appModel, 1 );
            if (installCallback != null) {
                installCallback.onResult(true, path);
            }
        }
        else{
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId()+" installApp use basic sadly.");
            if( basicResourceManager != null ){
                ZCacheUtils.setResMngModule( appModel, 2 );
                basicResourceManager.installApp(appModel, installCallback);
            }
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Returns the zcache lookup as is, even when empty, and never asks the basic manager.
        String path = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), ResUtils.getPackUrl(appModel), "");
        RVLogger.d(TAG, appModel.getAppId()+ " getInstallPath use zcache. res = " + path);
        return path;
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager resourceManager) {
        // Stores the next manager used by the failure branches of downloadApp and installApp.
        basicResourceManager = resourceManager;
    }

    /**
     * No-op; zcache files are not deleted through this manager.
     */
    @Override
    public void deleteDownloadPackage(AppModel appModel) {

    }

    @Override
    public void deleteInstallStatus(String s) {

    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        return null;
    }
}
