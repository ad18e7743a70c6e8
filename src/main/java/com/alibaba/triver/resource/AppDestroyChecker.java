/*
 * Runs follow-up work in the main process after a mini app is destroyed, all on the idle executor
 * so the caller returns at once. The work refreshes the app's info only when it was started with
 * the async-load strategy and no other record of it remains. It always checks whether the appx
 * package needs an update. It also syncs cached data and clears unused app and plugin caches once
 * per process, guarded by Triver's data-synced flag. Both updates read and write the same
 * start-params bundle, tagging it with request_scene "asyncload". Each successful update hands the
 * model whose id matches to the IZCacheProxy, if one exists.
 */
package com.alibaba.triver.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 这个类在主进程工作
 * APP退出后，在主进程异步更新 appinfo 和 appx
 */
public class AppDestroyChecker {
    /**
     * When this is set, each method hands its call to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The id used to look up running app records, to target the app-info update and to pick the
     * matching model from update results.
     */
    public String mAppId;
    /**
     * May be null. asyncUpdateAppInfo writes "request_scene" into it, and so does asyncUpdateAppx
     * when it is non-null.
     */
    private Bundle mStartParams;

    public AppDestroyChecker(String appId, Bundle startParams) {
        mAppId = appId;
        mStartParams = startParams;
    }

    /**
     * Only schedules work. Everything below runs later on the IDLE executor, so the order of the
     * steps holds inside the runnable and not relative to the caller.
     */
    public void onDestroyInMainProcess() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onDestroyInMainProcess.()V", new Object[]{this});
            return;
        }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                try {
                    List<RVAppRecord> appRecords = RVMain.getAppRecords(mAppId);
                    // The app info is refreshed only when the record list is null or holds zero or
                    // one entry. With two records for this id, that refresh is skipped.
                    if (appRecords == null || appRecords.size() <= 1) {
                        asyncUpdateAppInfo();
                    }

                    // The appx check runs whatever the record count is.
                    asyncUpdateAppx();
                    //同步缓存数据
                    if (!Triver.isDataSynced()) {
                        AppInfoCenter.dataSync();
                        Triver.setDataSynced(true);
                        //清理未使用的包缓存
                        long cacheClearCheckTime = CommonUtils.getCacheClearCheckTime();
                        AppInfoCenter.clearUnusedCache(cacheClearCheckTime);
                        PluginInfoCenter.clearUnusedCache(cacheClearCheckTime);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppDestroyChecker", "onDestroyInMainProcess error", e);
                }
            }
        });
    }

    /**
     * idle线程异步更新
     */
    public void asyncUpdateAppInfo() {
        // Starts a forced, asynchronous online update of this app's info, but only for non-debug
        // launches whose start params ask for the async-load strategy. Otherwise it does nothing.
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("asyncUpdateAppInfo.()V", new Object[]{this});
            return;
        }
        try {
            // Null start params or a mini-app debug launch skip the update entirely.
            if (mStartParams != null && !com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(mStartParams)) {
                String mainRequestStrategy = mStartParams.getString("mainRequestStrategy");
                // A missing "mainRequestStrategy" gives null, which never equals the name, so only
                // an explicit ASYNC_LOAD value goes on.
                if (AppInfoStrategy.ASYNC_LOAD.getName().equals(mainRequestStrategy)) {
                    // Requests version "*" with force on, in ASYNC mode, for the ONLINE scene,
                    // with the start params as extras.
                    UpdateAppParam param = new UpdateAppParam(mAppId, "*");
                    param.setForce(true);
                    param.setUpdateMode(UpdateMode.ASYNC);
                    param.setQueryScene(AppInfoScene.ONLINE);
                    param.setExtras(mStartParams);
                    // The tag goes into the same bundle that createUpdater receives next, so the
                    // updater chosen also sees request_scene "asyncload".
                    mStartParams.putString("request_scene", "asyncload");
                    IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(mAppId, mStartParams);
                    // With no updater for this app, nothing is requested and nothing is logged.
                    if (appUpdater != null) {
                        appUpdater.updateApp(param, new UpdateAppCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(List<AppModel> appModels) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    ipChange$.ipc$dispatch("onSuccess.(Ljava/util/List;)V", new Object[]{this, appModels});
                                    return;
                                }
                                // Takes the first model whose app id equals mAppId and logs an
                                // error if none matches. A null list leaves nothing logged at all.
                                AppModel appModel = null;
                                if (appModels != null) {
                                    for (AppModel app : appModels) {
                                        if (TextUtils.equals(mAppId, app.getAppId())) {
                                            appModel = app;
                                            break;
                                        }
                                    }
                                    if (appModel != null) {
                                        RVLogger.d("AriverTriver:AppInfoCenter", mAppId + " async update success!");
                                        // The second argument lets the lookup return null; in that
                                        // case the disk package update is skipped, though success
                                        // was already logged.
                                        IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                        if (zCacheProxy != null) {
                                            zCacheProxy.updatePackRemoteDiscOnly(appModel);
                                        }
                                    } else {
                                        RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!");
                                    }
                                }
                            }

                            @Override
                            public void onError(UpdateAppException e) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    ipChange$.ipc$dispatch("onError.(Lcom/alibaba/ariver/resource/api/appinfo/UpdateAppException;)V", new Object[]{this, e});
                                } else {
                                    RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", e);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while building or starting the request are logged here. Failures reported
            // later reach onError instead.
            RVLogger.e("AriverTriver:AppInfoCenter", mAppId + " async update error!", e);
        }
    }

    /**
     * Forces a synchronous update of app "66666692" unless the switch closes it or the info check
     * returns the NONE strategy. On success, the matching model is handed to the IZCacheProxy.
     */
    public void asyncUpdateAppx() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("asyncUpdateAppx.()V", new Object[]{this});
            return;
        }
        // When the remote switch closes appx updates, nothing is checked or requested.
        if (TROrangeController.closeAppxUpdate()) {
            return;
        }
        // Only the NONE strategy skips the update. A null strategy is not NONE, so it still leads
        // to a request; it is just not logged.
        AppInfoStrategy appxInfoStrategy = AppInfoCenter.checkAppInfo("66666692", "*");
        if (appxInfoStrategy != null) {
            RVLogger.d("AriverTriver:appInfoCenter", "appxInfoStrategy:" + appxInfoStrategy.getName());
        }
        if (appxInfoStrategy != AppInfoStrategy.NONE) {
            UpdateAppParam param = new UpdateAppParam("66666692", "*");
            param.setForce(true);
            // With start params present, the tag is written into that bundle itself. Otherwise a
            // new bundle carries only the tag.
            Bundle extras = mStartParams != null ? mStartParams : new Bundle();
            extras.putString("request_scene", "asyncload");
            param.setExtras(extras);
            // Unlike the app-info update, this one uses SYNC_FORCE mode.
            param.setUpdateMode(UpdateMode.SYNC_FORCE);
            // The updater is chosen from the original start params, which may be null, and not
            // from the extras bundle built above.
            IAppUpdater appxUpdater = AppUpdaterFactory.createUpdater("66666692", mStartParams);
            if (appxUpdater != null) {
                appxUpdater.updateApp(param, new UpdateAppCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(List<AppModel> appxModels) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onSuccess.(Ljava/util/List;)V", new Object[]{this, appxModels});
                            return;
                        }
                        AppModel appModel = null;
                        if (appxModels != null) {
                            // The first model whose id is "66666692" is used; if none matches,
                            // only an error is logged.
                            for (AppModel app : appxModels) {
                                if (TextUtils.equals("66666692", app.getAppId())) {
                                    appModel = app;
                                    break;
                                }
                            }
                            if (appModel != null) {
                                RVLogger.d("AriverTriver:appInfoCenter", "appx async update success!");
                                IZCacheProxy zCacheProxy = RVProxy.get(IZCacheProxy.class, true);
                                if (zCacheProxy != null) {
                                    zCacheProxy.updatePackRemoteDiscOnly(appModel);
                                }
                            } else {
                                RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        // This error log, unlike the app-info one, does not record the exception
                        // itself.
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onError.(Lcom/alibaba/ariver/resource/api/appinfo/UpdateAppException;)V", new Object[]{this, e});
                        } else {
                            RVLogger.e("AriverTriver:appInfoCenter", "appx async update error!");
                        }
                    }
                });
            } else {
                // An error is logged when no updater exists for the id.
                RVLogger.e("AriverRes:ResourceUtils", "cannot find app updater for 66666692!!!");
            }
        }
    }
}
