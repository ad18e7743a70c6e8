/*
 * Routes each package operation for an app to one of three RVResourceManager delegates, chosen by
 * the module number that ZCacheUtils stores on the AppModel: 0 goes to zcache, 1 to zcache
 * fallback and 2 to basic. Before routing, isAvailable, downloadApp, installApp and getInstallPath
 * force module 1 when the parsed pack data is null or empty or IZCacheProxy reports zcache closed
 * for the app id, so module 0 is used only when pack data exists and zcache is open. All three
 * delegates start as BasicResourceManager instances until setZcacheProxy replaces the first two
 * and chains them as zcache, then fallback, then basic. The delegates move an app down that chain
 * by rewriting its module. For an unknown module, queries return false or an empty path and
 * operations do nothing, without calling any callback.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.app.Application;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.BasicResourceManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 资源包管理入口，内部分发
 * Resource module: 0 = zcache, 1 = zcache fallback, 2 = basic
 */
public class TriverResourceManager implements RVResourceManager {
    private static final String TAG = "AriverInt:TriverResourceManager";

    /**
     * Delegate for module 0; it stays a BasicResourceManager until setZcacheProxy is called.
     */
    private RVResourceManager zcacheProxy;
    private RVResourceManager zcacheFallbackProxy;
    /**
     * Never replaced, so it is always the last link that setZcacheProxy hands to the fallback
     * manager.
     */
    private RVResourceManager basicProxy;

    public TriverResourceManager() {
        this.zcacheProxy = new BasicResourceManager();
        this.zcacheFallbackProxy = new BasicResourceManager();
        basicProxy = new BasicResourceManager();
    }

    /**
     * Both arguments are dereferenced, so neither may be null. After this call a fallback that
     * fails hands the app to this instance's basicProxy.
     */
    public void setZcacheProxy(RVResourceExtManager zcacheProxy, RVResourceExtManager zcacheFallbackProxy) {
        RVLogger.d(TAG, "setZcacheProxy is called");
        this.zcacheProxy = zcacheProxy;
        this.zcacheFallbackProxy = zcacheFallbackProxy;
        zcacheProxy.setZcacheFallbackResourceManager(zcacheFallbackProxy);
        zcacheFallbackProxy.setZcacheFallbackResourceManager(basicProxy);
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
            return false;
        }
        // This check can overwrite a stored 0 or 2 with 1, but it never raises the module. For
        // example, an app with pack data and zcache open that the fallback earlier marked 2 keeps
        // 2 and is answered by basicProxy.
        HashMap<String, JSONObject> module = ResUtils.parsePackData(appModel);
        if (module == null || module.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }
        int mngType = ZCacheUtils.getResMngModule(appModel);
        switch (mngType){
            case 1:
                return zcacheFallbackProxy.isAvailable(appModel);
            case 2:
                return basicProxy.isAvailable(appModel);
            case 0:
                return zcacheProxy.isAvailable(appModel);
            default:
                return false;
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Delegates to isAvailable, so this query can also rewrite the stored module.
        return isAvailable(appModel);
    }

    @Override
    public void downloadApp(AppModel appModel, boolean forceUpdate, @Nullable PackageDownloadCallback downloadCallback) {
        // A model without AppInfoModel is rejected as well. The callback then gets onFailed with
        // empty strings and code 0.
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (downloadCallback != null) {
                downloadCallback.onFailed("", 0, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
            return;
        }
        HashMap<String, JSONObject> module = ResUtils.parsePackData(appModel);
        if (module == null || module.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }
        int mngType = ZCacheUtils.getResMngModule(appModel);
        switch (mngType){
            case 1:
                zcacheFallbackProxy.downloadApp(appModel, forceUpdate, downloadCallback);
                break;
            case 2:
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                basicProxy.downloadApp(appModel, forceUpdate, downloadCallback);
                break;
            case 0:
                zcacheProxy.downloadApp(appModel, forceUpdate, downloadCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback installCallback) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            if (installCallback != null) {
                installCallback.onResult(false, "");
            }
            RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
            return;
        }
        // Logged once per install after the null check and before routing, so the log entry
        // appears whichever delegate handles the install.
        RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);
        HashMap<String, JSONObject> module = ResUtils.parsePackData(appModel);
        if (module == null || module.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
            ZCacheUtils.setResMngModule(appModel, 1);
        }
        int mngType = ZCacheUtils.getResMngModule(appModel);
        switch (mngType){
            case 1:
                zcacheFallbackProxy.installApp(appModel, installCallback);
                break;
            case 2:
                // When basic already holds the package, success is reported with a path built from
                // ResUtils.getDir and the file name derived from the pack URL, without calling
                // basicProxy.installApp. With a null callback nothing further happens.
                if(isAvailable(appModel)){
                    if(installCallback != null){
                        RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
                        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        installCallback.onResult(true, new File(ResUtils.getDir(context), ResUtils.packageUrl2FileName(ResUtils.getPackUrl(appModel))).getAbsolutePath());
                    }
                }
                else{
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                    basicProxy.installApp(appModel, installCallback);
                }
                break;
            case 0:
                zcacheProxy.installApp(appModel, installCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if(appModel == null){
            return;
        }
        HashMap<String, JSONObject> module = ResUtils.parsePackData(appModel);
        // Only an app whose pack data is absent or empty has its package removed through the basic manager.
        // The plugin directories below are deleted for every app that has plugins.
        if( module == null || module.size() == 0 ){
            basicProxy.deleteDownloadPackage(appModel);
        }
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if(appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null){
            List<PluginModel> pluginList = appModel.getAppInfoModel().getPlugins();
            for(int i=0;i<pluginList.size(); ++i){
                // Each plugin has its own directory under ResUtils.getPluginDir, named by the
                // plugin's app id.
                File pluginDir = new File(ResUtils.getPluginDir(context), pluginList.get(i).getAppId());
                FileUtils.delete(pluginDir);
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage plugin :" + pluginList.get(i).getAppId());
            }
        }
    }

    /**
     * Returns null for a null or unavailable model. For an unknown module it returns the empty
     * string. isAvailable has already applied the module override, so the repeated check below
     * repeats it with the same inputs.
     */
    @Override
    public String getInstallPath(AppModel appModel) {
        String res = "";
        if (appModel != null && isAvailable(appModel)) {
            HashMap<String, JSONObject> module = ResUtils.parsePackData(appModel);
            if (module == null || module.size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                ZCacheUtils.setResMngModule(appModel, 1);
            }
            int mngType = ZCacheUtils.getResMngModule(appModel);
            switch (mngType){
                case 1:
                    res = zcacheFallbackProxy.getInstallPath(appModel);
                    break;
                case 2:
                    res = basicProxy.getInstallPath(appModel);
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                    break;
                case 0:
                    res = zcacheProxy.getInstallPath(appModel);
                    break;
                default:
                    break;
            }
            return res;
        }
        return null;
    }

    /**
     * No-op; this manager keeps no install status of its own.
     */
    @Override
    public void deleteInstallStatus(String s) {

    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        // Always null; no installed version is tracked here.
        return null;
    }
}
