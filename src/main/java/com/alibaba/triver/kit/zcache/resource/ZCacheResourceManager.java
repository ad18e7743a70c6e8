/*
 * Serves mini-app packages from ZCache and hands over to a fallback manager when ZCache cannot
 * supply them. Each entry point parses the app's pack data, takes its first entry as the ZCache
 * key and that entry's JSON as pack info, then asks ZCacheUtils for a cached path or the ZCache
 * proxy for an update. Every outcome is recorded in the app's extend infos through
 * ZCacheUtils.setResMngModule and reported through remote event logs and monitors.
 * setZcacheFallbackResourceManager must be called before a failed download or install can go on;
 * without it those calls simply end.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.trace.RemoteLogUtils;

import java.util.HashMap;

public class ZCacheResourceManager implements RVResourceExtManager {
    private static final String TAG = "ZCacheResourceManager";

    private static final String USE_BASIC_ALWAYS = "useBasicAlways";

    private static final String TAKE_PAK_ALREADY = "takePkgAlready";

    /**
     * Receives failed downloads and installs. While it is null, a failure in downloadApp or
     * installApp does nothing more and the caller's callback is never invoked.
     */
    private RVResourceManager zcacheFallbackResourceManager;

    @Override
    public boolean isAvailable(AppModel app) {
        if (app == null) {
            return false;
        }
        HashMap<String, JSONObject> triverResourceInfo = ResUtils.parsePackData(app);
        // Only the first key of the parsed map is used, and an empty map makes next() throw
        // NoSuchElementException.
        String packName = triverResourceInfo.keySet().iterator().next();
        String packageInfo = triverResourceInfo.get(packName).toString();
        // A non-empty path means ZCache already holds the pack; an empty string counts as not
        // available.
        String zcachePackPath = ZCacheUtils.getZcacheFilePath(app.getAppId(), packName, packageInfo);

        JSONObject params = new JSONObject();
        params.put("appId", app.getAppId());
        params.put("type", "main");
        params.put("zcacheKey", packName);
        params.put("cacheInfo", zcachePackPath);

        if (!TextUtils.isEmpty(zcachePackPath)) {
            try {
                // The fourth argument says whether a pack name was found and the fifth whether
                // ZCache holds the pack. A failure while reporting is swallowed so it never
                // changes the availability answer.
                commitResourceCacheMonitor(app,packName, triverResourceInfo,!TextUtils.isEmpty(packName),true);
            }catch (Throwable t) {
                t.printStackTrace();
            }
            params.put("isAvailable", "true");
            RemoteLogUtils.eventLog("Triver/Launch/Package", "IS_AVAILABLE", "", "", params);
            RVLogger.d(TAG, app.getAppId() + " isAvailable use zCache");
            return true;
        }


        RemoteLogUtils.eventLog("Triver/Launch/Package", "IS_AVAILABLE", "", "", params);
        params.put("isAvailable", "false");

        try {
            commitResourceCacheMonitor(app,packName, triverResourceInfo,!TextUtils.isEmpty(packName),false);
        }catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isDownloaded(AppModel app) {
        // A pack found in ZCache counts as both downloaded and available. The repeated report is
        // harmless because commitResourceCacheMonitor sends only once per app model.
        return isAvailable(app);
    }

    @Override
    public void downloadApp(final AppModel app, boolean deltaUpdate, @Nullable PackageDownloadCallback callback) {
        if (app == null) {
            return;
        }
        HashMap<String, JSONObject> triverResourceInfo = ResUtils.parsePackData(app);
        String packName = triverResourceInfo.keySet().iterator().next();
        String packageInfo = triverResourceInfo.get(packName).toJSONString();
        // Blocks until ZCache finishes the update or the configured timeout passes.
        final Bundle updatePackBundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packName, packageInfo, 6);
        final JSONObject params = new JSONObject();
        params.put("appId", app.getAppId());
        params.put("type", "main");
        params.put("zcacheKey", packName);
        params.put("cacheInfo", packageInfo);

        RemoteLogUtils.eventLog("Triver/Launch/Package", "DOWNLOAD_START", "", "", params);
        // Success needs a returned bundle holding an Error with errCode 0. For example, errCode 0
        // records a hit, sets USE_ZCACHE and calls onFinish(packName). A null bundle from an
        // interrupted wait, or a missing error after a timeout, takes the fallback branch instead.
        if (updatePackBundle != null && updatePackBundle.get("error") != null
                && ((com.taobao.zcachecorewrapper.model.Error)updatePackBundle.get("error")).errCode == 0) {
            TriverResourceMonitor.resourceHitRate(app, true, true,"");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", app.getAppId(), null, null);
            RVLogger.d(TAG, app.getAppId() + " downloadApp use zcache succ.");
            ZCacheUtils.setResMngModule(app, ZCacheUtils.USE_ZCACHE);
            if (callback != null) {
                callback.onFinish(packName);
            }
            //下载完成
            RemoteLogUtils.eventLog("Triver/Launch/Package", "DOWNLOAD_SUCCESS", "", "", params);
        } else {
            //下载失败
            TriverResourceMonitor.resourceHitRate(app, false, true,"UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级ZCache自带的http下载", "Package", app.getAppId(), null, null);
            RVLogger.d(TAG, app.getAppId() + " downloadApp use zcache fallback sadly.");
            //去走正常下载流程
            if (zcacheFallbackResourceManager != null) {
                // The app is marked as served by the fallback before delegating, so
                // getResMngModule reports USE_ZCACHE_FALLBACK from then on.
                ZCacheUtils.setResMngModule(app, ZCacheUtils.USE_ZCACHE_FALLBACK);
                zcacheFallbackResourceManager.downloadApp(app, deltaUpdate, callback);
            }
        }
    }

    @Override
    public void installApp(AppModel app, @Nullable PackageInstallCallback callback) {
        if (app == null) {
            return;
        }
        HashMap<String, JSONObject> triverResourceInfo = ResUtils.parsePackData(app);
        String packName = triverResourceInfo.keySet().iterator().next();
        String packageInfo = triverResourceInfo.get(packName).toString();
        // Nothing is unpacked here, because ZCache already holds the files and the cached path
        // doubles as the install path.
        String zcachePackPath = ZCacheUtils.getZcacheFilePath(app.getAppId(), packName, packageInfo);

        final JSONObject params = new JSONObject();
        params.put("appId", app.getAppId());
        params.put("type", "main");
        params.put("zcacheKey", packName);
        params.put("installPath", zcachePackPath);

        if (!TextUtils.isEmpty(zcachePackPath)) {
            RVLogger.d(TAG, app.getAppId() + " installApp use zcache succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", app.getAppId(), null, null);
            ZCacheUtils.setResMngModule(app, ZCacheUtils.USE_ZCACHE);
            //拆包完成
            RemoteLogUtils.eventLog("Triver/Launch/Package", "INSTALL_SUCCESS", "", "", params);
            if (callback != null) {
                // The callback receives the ZCache path itself as the install location.
                callback.onResult(true, zcachePackPath);
            }
        } else {
            //拆包失败
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", app.getAppId(), null, null);
            RVLogger.d(TAG, app.getAppId() + " installApp use basic sadly.");
            if (zcacheFallbackResourceManager != null) {
                ZCacheUtils.setResMngModule(app, ZCacheUtils.USE_ZCACHE_FALLBACK);
                // The same callback is passed along, so the caller gets its result from the
                // fallback manager.
                zcacheFallbackResourceManager.installApp(app, callback);
            }
        }
    }

    @Override
    public String getInstallPath(AppModel app) {
        if (app == null) {
            return "";
        }
        HashMap<String, JSONObject> triverResourceInfo = ResUtils.parsePackData(app);
        String packName = triverResourceInfo.keySet().iterator().next();
        String packInfo = triverResourceInfo.get(packName).toString();
        // There is no fallback here: when ZCache has no path this returns the empty string rather
        // than asking the fallback manager.
        String res = ZCacheUtils.getZcacheFilePath(app.getAppId(), packName, packInfo);

        JSONObject params = new JSONObject();
        params.put("appId", app.getAppId());
        params.put("type", "main");
        params.put("zcacheKey", packName);
        params.put("installPath", res);
        RemoteLogUtils.eventLog("Triver/Launch/Package", "GET_INSTALL_PATH", "", "", params);

        RVLogger.d(TAG, app.getAppId() + " getInstallPath use zcache. res = " + res);

        return res;
    }


    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        // No installed version is tracked, so callers always get null; the two delete methods
        // below are likewise no-ops.
        return null;
    }

    @Override
    public void deleteDownloadPackage(AppModel app) {
    }

    @Override
    public void deleteInstallStatus(String appId) {
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager zcacheFallbackResourceManager) {
        this.zcacheFallbackResourceManager = zcacheFallbackResourceManager;
    }

    /**
     * Reports an app's ZCache cache state to ITriverAppMonitorProxy at most once per AppModel, and
     * only in the main process.
     */
    private void commitResourceCacheMonitor(AppModel app,String zCacheKey,HashMap<String, JSONObject> triverResourceInfo,boolean isHold,boolean isAvailable) {
        try{
            if(!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())){
                return;
            }
            if(null == app) {
                return;
            }
            if(null == app.getExtendInfos()){
                // Creates extend infos so the once-only marker below has somewhere to live.
                app.setExtendInfos(new JSONObject());
            }
            // report only once per app model
            if(app.getExtendInfos().containsKey(TAKE_PAK_ALREADY ) && app.getExtendInfos().getBoolean(TAKE_PAK_ALREADY)){
                return;
            }
            String packageInfo = "";
            if(!TextUtils.isEmpty(zCacheKey) && null != triverResourceInfo && null != triverResourceInfo.get(zCacheKey)) {
                packageInfo = triverResourceInfo.get(zCacheKey).toString();
            }
            // The marker is set before the report call, so a report that throws is not retried for
            // this app model.
            app.getExtendInfos().put(TAKE_PAK_ALREADY,true);
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(app,zCacheKey,packageInfo,false,isHold, isAvailable);
        }catch (Throwable t) {
            // Every error, including one from the process check, is logged and swallowed so
            // callers never see it.
            RVLogger.e(TAG,t.getMessage());
        }

    }
}
