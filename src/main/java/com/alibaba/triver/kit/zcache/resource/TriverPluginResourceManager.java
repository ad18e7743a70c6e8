/*
 * Decides for each plugin whether its resources come from the ZCache pack store or from the basic
 * storage behind PluginResourceDelegate, and answers availability, download, install and
 * install-path queries on that choice. A plugin takes the ZCache route only when ResUtils parses
 * pack data for it and the ZCache proxy reports ZCache open for its app id; otherwise the delegate
 * handles it. downloadPlugins hands ZCache work to an executor and basic work to the delegate,
 * then blocks the caller on a latch for up to 15 seconds. An AtomicBoolean shared by that method
 * and its inner callback lets the first failure claim the result, so later paths stay silent.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.ResUtils;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TriverPluginResourceManager implements RVPluginResourceManager {
    /**
     * When this static hook is set, every method below passes its signature string and arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TriverPluginResourceManager";
    /**
     * Key set to true in a plugin's extend info once the cache monitor has been committed for that
     * model, so later availability checks on the same model do not commit again.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";

    /**
     * May be null; then isAvailable returns false, downloadPlugins reports code 3, installPlugins
     * reports code 2 and getInstallPath returns an empty string.
     */
    public PluginResourceDelegate delegate;

    public TriverPluginResourceManager(PluginResourceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void savePluginModelList(List<PluginModel> models) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("savePluginModelList.(Ljava/util/List;)V", new Object[]{this, models});
            return;
        }

        // A null list is ignored; each model is passed to PluginInfoCenter in list order, so a
        // model listed twice is saved twice.
        if (models != null) {
            for (PluginModel pluginModel : models) {
                PluginInfoCenter.savePluginInfo(pluginModel);
            }
        }
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (PluginModel) ipChange.ipc$dispatch("getRequiredPlugin.(Ljava/lang/String;Ljava/lang/String;)Lcom/alibaba/ariver/resource/api/models/PluginModel;", new Object[]{this, pluginId, version});
        }

        return PluginInfoCenter.getPluginInfo(pluginId, version);
    }

    @Override
    public boolean isAvailable(List<PluginModel> pluginModels) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isAvailable.(Ljava/util/List;)Z", new Object[]{this, pluginModels});
        }

        // An empty list counts as available and returns before the delegate check, so it is true
        // even without a delegate.
        if (pluginModels.size() == 0) {
            RVLogger.e(TAG, "plugin list is null");
            return true;
        }

        if (delegate == null) {
            RVLogger.e(TAG, "plugin manager init fatal");
            return false;
        }

        RVLogger.d(TAG, "plugin isAvailable, num = " + pluginModels.size());

        ResUtils.PackPluginData packPluginData;

        // Stops at the first unavailable plugin and returns false, so plugins after it are neither
        // checked nor monitored.
        for (int i = 0; i < pluginModels.size(); i++) {
            packPluginData = ResUtils.parseSinglePackPluginData(pluginModels.get(i));

            // ZCache route: pack data must parse and ZCache must be open for this app id; every
            // other plugin is judged by the delegate alone.
            if (packPluginData != null && RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(pluginModels.get(i).getAppId())) {
                // hit packages local to zcache storage and config
                String zcacheFilePath = ZCacheUtils.getZcacheFilePath(
                        pluginModels.get(i).getAppId(),
                        packPluginData.name,
                        packPluginData.config.toString());

                // An empty path means the pack is not in ZCache; the plugin then fails only if the
                // delegate also lacks it. A non-empty path makes it available without asking the
                // delegate.
                if (TextUtils.isEmpty(zcacheFilePath) && !delegate.isAvailable(pluginModels.get(i))) {
                    try {
                        commitPluginResourceCacheMonitor(pluginModels.get(i),
                                packPluginData, true, false);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable false, both zcache and basic");
                    return false;
                }

                try {
                    // Reports whether a ZCache download would be needed (true when the path is
                    // empty) and that the basic version is permitted.
                    commitPluginResourceCacheMonitor(pluginModels.get(i),
                            packPluginData, TextUtils.isEmpty(zcacheFilePath), true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable true, " + (TextUtils.isEmpty(zcacheFilePath) ? "zcache" : "basic"));
            } else if (!delegate.isAvailable(pluginModels.get(i))) {
                try {
                    commitPluginResourceCacheMonitor(pluginModels.get(i),
                            null, false, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                RVLogger.d(TAG, "plugin " + i + ", id " + pluginModels.get(i).getAppId() + " isAvailable false, basic");
                return false;
            }
        }
        return true;
    }

    @Override
    public void downloadPlugins(List<PluginModel> pluginModels, PluginDownloadCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadPlugins.(Ljava/util/List;Lcom/alibaba/ariver/resource/api/PluginDownloadCallback;)V", new Object[]{this, pluginModels, callback});
            return;
        }

        // The callback is used without a null check in this method.
        if (delegate == null) {
            callback.onFailed(3, "inner error");
            return;
        }

        // An empty list returns without invoking the callback at all.
        if (pluginModels.size() == 0) {
            //no plugin model
            RVLogger.e(TAG, "plugin downloadApp but no plugin model.");
            return;
        }


        // ZCache-route plugins whose pack is missing from ZCache go only to zCachePlugins, even if
        // the delegate holds them; ZCache-route plugins already present and delegate-available
        // basic plugins are skipped.
        List<PluginModel> zCachePlugins = new ArrayList<>();
        List<PluginModel> basicPlugins = new ArrayList<>();
        for (int i = 0; i < pluginModels.size(); i++) {
            ResUtils.PackPluginData packPluginData =
                    ResUtils.parseSinglePackPluginData(pluginModels.get(i));
            if (packPluginData != null &&
                    RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(pluginModels.get(i).getAppId())) {
                if (TextUtils.isEmpty(ZCacheUtils.getZcacheFilePath(
                        pluginModels.get(i).getAppId(), packPluginData.name, packPluginData.config.toString()))) {
                    zCachePlugins.add(pluginModels.get(i));
                }
            } else {
                if (!delegate.isAvailable(pluginModels.get(i))) {
                    basicPlugins.add(pluginModels.get(i));
                }
            }
        }

        // Nothing left to fetch, so success is reported at once without using the executor.
        if (zCachePlugins.size() <= 0 && basicPlugins.size() <= 0) {
            RVLogger.e(TAG, "plugin we should have at least one plugin modle.");
            callback.onSuccess();
            return;
        }

        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // One count per queued item; with 2 ZCache items and 1 basic item the latch needs 3
        // countDown calls from the inner callback before await returns true.
        CountDownLatch countDownLatch = new CountDownLatch(zCachePlugins.size() + basicPlugins.size());
        AtomicBoolean isCallbackCalled = new AtomicBoolean(false);

        InnerPluginDownloadCallback innerPluginDownloadCallback = new InnerPluginDownloadCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(PluginModel plugin) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/ariver/resource/api/models/PluginModel;)V", new Object[]{this, plugin});
                    return;
                }

                // A successful item only logs and counts down; the overall success is reported by
                // the waiting thread.
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + plugin, "Plugin", null, null, null);
                RVLogger.d(TAG, "plugin " + plugin.getAppId() + " downloadPlugin item success");
                countDownLatch.countDown();
            }

            @Override
            public void onFailed(PluginModel plugin, int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFailed.(Lcom/alibaba/ariver/resource/api/models/PluginModel;ILjava/lang/String;)V", new Object[]{this, plugin, new Integer(errorCode), errorMsg});
                    return;
                }

                // Every item failure is reported singly before any retry.
                callback.onSingleFailed(plugin, errorCode, errorMsg);

                RVLogger.d(TAG, "plugin " + plugin.getAppId() + " downloadPlugin item failed, code = " + errorCode + ", msg = " + errorMsg);

                if (delegate != null) {
                    // Retries the item synchronously through the delegate; a non-empty result
                    // counts as recovered. Only when it returns empty does compareAndSet run, and
                    // the first such failure claims the flag and reports code 1; later ones only
                    // log.
                    if (!TextUtils.isEmpty(delegate.downloadApp(plugin)) || !isCallbackCalled.compareAndSet(false, true)) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_SUCCESS", "pluginId" + plugin, "Plugin", null, null, null);
                    } else {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", "pluginId" + plugin, "Plugin", null, null, null);
                        callback.onFailed(1, plugin.getAppId() + " download failed");
                        RVLogger.e(TAG, "plugin " + plugin.getAppId() + " downloadPlugins failed because of " + plugin.getAppId());
                    }
                }
                // Counts down on every failure path, recovered or not, so the waiting thread is
                // not held until the timeout.
                countDownLatch.countDown();
            }
        };

        for (int i = 0; i < zCachePlugins.size(); i++) {
            final ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(zCachePlugins.get(i));
            if (packPluginData != null) {
                // Each ZCache item runs its pack update on the URGENT_DISPLAY executor through
                // PluginRunnable.
                executorService.getExecutor(ExecutorType.URGENT_DISPLAY).execute(
                        new PluginRunnable(zCachePlugins.get(i), packPluginData, innerPluginDownloadCallback));
            }
        }

        for (int i = 0; i < basicPlugins.size(); i++) {
            PluginModel pluginModel = basicPlugins.get(i);
            if (null != pluginModel) {
                RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_PLUGIN", "pluginId" + pluginModel, "Plugin", null, null, null);
            }
            // Basic items go to the delegate's async download and report through the same inner
            // callback and latch.
            delegate.downloadAppAsync(pluginModel, innerPluginDownloadCallback);
        }

        try {
            // When the 15000 ms run out first, code 2 is reported unless a failure was already
            // sent. When every item finished, onSuccess is reported unless a failure was already sent.
            if (!countDownLatch.await(15000L, TimeUnit.MILLISECONDS)) {
                if (isCallbackCalled.compareAndSet(false, true)) {
                    callback.onFailed(2, "request timeout");
                    RVLogger.e(TAG, "plugin downloadPlugins timeout");
                }
            } else if (!isCallbackCalled.get()) {
                callback.onSuccess();
                RVLogger.d(TAG, "plugin downloadPlugins success");
            }
        } catch (InterruptedException e) {
            // Checks the flag without claiming it, then reports code 2 if no failure was sent yet.
            if (!isCallbackCalled.get()) {
                callback.onFailed(2, "request timeout");
                RVLogger.e(TAG, "plugin downloadPlugins failed");
            }
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void installPlugins(List<PluginModel> pluginModels, @Nullable PluginInstallCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("installPlugins.(Ljava/util/List;Lcom/alibaba/ariver/resource/api/PluginInstallCallback;)V", new Object[]{this, pluginModels, callback});
            return;
        }

        if (delegate == null) {
            if (callback != null) {
                callback.onFailed(2, "delegate is null");
            }
            return;
        }

        // Pairs each plugin with its resolved path, in input order, for the install callback.
        List<Pair<PluginModel, String>> pluginModelList = new ArrayList<>();
        ResUtils.PackPluginData packPluginData;
        for (int i = 0; i < pluginModels.size(); i++) {
            packPluginData = ResUtils.parseSinglePackPluginData(pluginModels.get(i));
            // The path stays empty unless the plugin is on the ZCache route, which sends it to the
            // basic install path below.
            String zcacheFilePath = (packPluginData == null ||
                    !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(pluginModels.get(i).getAppId())) ? "" :
                    ZCacheUtils.getZcacheFilePath(pluginModels.get(i).getAppId(), packPluginData.name, packPluginData.config.toString());
            if (packPluginData == null || TextUtils.isEmpty(zcacheFilePath)) {
                // no zcache hit for this package and config, fall back to the basic install path
                String installPath = delegate.getInstallPath(pluginModels.get(i));
                pluginModelList.add(Pair.create(pluginModels.get(i), installPath));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + pluginModels.get(i).getAppId() + " installPlugins use basic, res = " + installPath);
            } else {
                pluginModelList.add(Pair.create(pluginModels.get(i), zcacheFilePath));
                RVLogger.d(TAG, "plugin " + i + ", appid = " + pluginModels.get(i).getAppId() + " installPlugins use zcache, res = " + zcacheFilePath);
            }
        }

        // The paths are resolved even with a null callback; with a callback, success is always
        // reported once the delegate exists.
        if (callback != null) {
            callback.onSuccess(pluginModelList);
        }
    }

    @Override
    public String getInstallPath(PluginModel plugin) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getInstallPath.(Lcom/alibaba/ariver/resource/api/models/PluginModel;)Ljava/lang/String;", new Object[]{this, plugin});
        }

        // Uses the same choice as installPlugins for one plugin: the ZCache path when one exists,
        // otherwise the delegate's install path.
        if (delegate == null) {
            return "";
        }

        ResUtils.PackPluginData packPluginData = ResUtils.parseSinglePackPluginData(plugin);
        String zcacheFilePath = (packPluginData == null ||
                !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(plugin.getAppId())) ? "" :
                ZCacheUtils.getZcacheFilePath(plugin.getAppId(), packPluginData.name, packPluginData.config.toString());
        if (packPluginData == null || TextUtils.isEmpty(zcacheFilePath)) {
            // check with client local storage
            String basicInstallPath = delegate.getInstallPath(plugin);
            RVLogger.d(TAG, "plugin " + plugin.getAppId() + " getInstallPath use basic, res = " + basicInstallPath);
            return basicInstallPath;
        } else {
            RVLogger.d(TAG, "plugin " + plugin.getAppId() + " getInstallPath use zcache, res = " + zcacheFilePath);
            return zcacheFilePath;
        }
    }

    /**
     * Carries one ZCache pack update; name and config are copied from the pack data when
     * constructed, so later changes to that data do not reach the task.
     */
    public class PluginRunnable implements Runnable {
        public static transient volatile IpChange $ipChange;
        public PluginModel pluginModel;
        public String name;
        public String config;
        public InnerPluginDownloadCallback callback;

        /**
         * packPluginData and its config must be non-null here, since both are read directly.
         */
        public PluginRunnable(PluginModel model, ResUtils.PackPluginData packPluginData, InnerPluginDownloadCallback callback) {
            this.pluginModel = model;
            this.name = packPluginData.name;
            this.config = packPluginData.config.toString();
            this.callback = callback;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }

            // Each outcome calls the inner callback once and records a hit-rate entry with a
            // reason: null bundle or missing error give code -1, a non-zero errCode is passed
            // through, and errCode 0 is success.
            Bundle result = RVProxy.get(IZCacheProxy.class).updatePackRemote(name, config, 6);
            if (result == null) {
                callback.onFailed(pluginModel, -1, "bundle is null");
                TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "UPDATE_PACK_RETURN_NULL");
            } else {
                // The bundle's "error" entry is cast to the ZCache core Error model; a missing
                // entry yields null and is handled below.
                com.taobao.zcachecorewrapper.model.Error error = (com.taobao.zcachecorewrapper.model.Error) result.get("error");
                if (error == null) {
                    callback.onFailed(pluginModel, -1, "error is null");
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, "ERROR_IS_NULL");
                } else if (error.errCode != 0) {
                    callback.onFailed(pluginModel, error.errCode, error.errMsg);
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, true, name, config, error.errCode+"");
                } else {
                    callback.onSuccess(pluginModel);
                    TriverResourceMonitor.resourceHitRate(pluginModel, true, true, name, config, "");
                }
            }
        }
    }

    /**
     * Sends the plugin resource cache metric at most once per model, and only in the main process;
     * any Throwable is logged and not rethrown.
     */
    private void commitPluginResourceCacheMonitor(PluginModel pluginModel,
                                                  ResUtils.PackPluginData packPluginData,
                                                  boolean isZCacheDownload,
                                                  boolean isBasicVerPermitted) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitPluginResourceCacheMonitor.(Lcom/alibaba/ariver/resource/api/models/PluginModel;Lcom/alibaba/triver/kit/api/utils/ResUtils$PackPluginData;ZZ)V", new Object[]{this, pluginModel, packPluginData, new Boolean(isZCacheDownload), new Boolean(isBasicVerPermitted)});
            return;
        }

        try {
            if (!Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                return;
            }
            // Creates the extend info when absent so the once-only flag has somewhere to live.
            if (pluginModel.getExtendInfo() == null) {
                pluginModel.setExtendInfo(new JSONObject());
            }
            if (pluginModel.getExtendInfo().containsKey(TAKE_PAK_ALREADY) &&
                    pluginModel.getExtendInfo().getBoolean(TAKE_PAK_ALREADY)) {
                return;
            }
            // The flag is set before the commit, so a commit that throws is not retried on this
            // model.
            pluginModel.getExtendInfo().put(TAKE_PAK_ALREADY, true);
            String name = "";
            String config = "";

            if (packPluginData != null) {
                name = packPluginData.name;
                // A null config becomes an empty string, and a null packPluginData leaves both
                // name and config empty.
                config = (packPluginData.config != null) ? packPluginData.config.toString() : "";
            }

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverPluginResourceCache(
                    pluginModel, name, config, false, isZCacheDownload, isBasicVerPermitted);
        } catch (Throwable t) {
            RVLogger.e(TAG, t.getMessage());
        }
    }
}
