/*
 * Presents a runtime App as a TinyApp and a debug console, reading app metadata and steering
 * navigation. Metadata getters read the AppModel held by mApp: first its extend infos or app info,
 * then the launch start params as a fallback. The pop, backPressed, exit and popToHome methods
 * choose between popping pages, sending the task to the background in keep-alive mode,
 * relaunching, and exiting the app. Typed data goes through mApp for AppModel and otherwise
 * through a TriverAppContext. All methods share the wrapped mApp, and exit creates mExitAppPerform
 * once and reuses it.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;
import com.alibaba.triver.utils.PageUtils;

import java.util.List;

public class TriverAppWrapper implements IDebugConsole, TinyApp {

    /**
     * Log tag passed to RVLogger by popToHome and hasAuth.
     */
    private static final String TAG = "TriverAppWrapper";
    /**
     * Most methods dereference this without a null check, so it must be non-null for them; only
     * some methods guard against null.
     */
    public App mApp;
    /**
     * Created on the first exit() that reaches the close-window path, then reused by later exits.
     */
    private BaseCloseWindowPerform mExitAppPerform;

    public TriverAppWrapper(App app) {
        this.mApp = app;
    }

    @Override
    public String getAppId() {
        return mApp.getAppId();
    }

    @Override
    public String getAppFrameType() {
        return CommonUtils.getAppFrameType(mApp);
    }

    /**
     * The extend info "bizType" wins; if it is missing or empty, the start param "bizType" is
     * used, so extend {} with start bizType "x" yields "x".
     */
    @Override
    public String getAppType() {
        String appType = null;
        AppModel appModel = getAppModel();
        if (appModel!=null&&appModel.getExtendInfos()!=null) {
            appType = appModel.getExtendInfos().getString("bizType");
        }

        if (TextUtils.isEmpty(appType) && mApp.getStartParams() != null) {
            appType =  mApp.getStartParams().getString("bizType");
        }
        return appType;
    }
    /**
     * Debug builds let a non-empty start param override the app model; otherwise the lookup order
     * matches getAppType.
     */
    @Override
    public String getAppSubType() {
        String subBizType = null;
        // 调试包中优先使用启动参数里的subBizType
        if (com.alibaba.triver.utils.CommonUtils.isApkDebug() && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
            if (!TextUtils.isEmpty(subBizType)) {
                return subBizType;
            }
        }
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            subBizType = appModel.getExtendInfos().getString("subBizType");
        }

        if (TextUtils.isEmpty(subBizType) && mApp.getStartParams() != null) {
            subBizType = mApp.getStartParams().getString("subBizType");
        }

        return subBizType;
    }

    @Override
    public String getTemplateId() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null &&
                appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
        }
        return null;
    }
    @Override
    public String getTemplateAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null &&
                appModel.getAppInfoModel().getTemplateConfig() != null) {
            return appModel.getAppInfoModel().getTemplateConfig().getAppKey();
        }
        return null;
    }
    @Override
    public String getAppVersion() {
        AppModel appModel = getAppModel();
        if (appModel != null) {
            return appModel.getAppVersion();
        }
        return null;
    }
    @Override
    public String getAppKey() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getAppKey();
        }
        return null;
    }
    @Override
    public String getAppDesc() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getDesc();
        }
        return null;
    }
    /**
     * A non-empty alias replaces the name, so alias "" with name "Shop" returns "Shop".
     */
    @Override
    public String getAppName() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getAlias())) {
                return appModel.getAppInfoModel().getAlias();
            }
            return appModel.getAppInfoModel().getName();
        }
        return null;
    }

    @Override
    public String getAppLogo() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getLogo();
        }
        return null;
    }
    /**
     * fastjson's getBooleanValue treats a missing key as false, so the flag is false unless extend
     * infos set it to true.
     */
    @Override
    public boolean isFavorEnable() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("favorEnable");
        }
        return false;
    }
    @Override
    public boolean isSpecialFavor() {
        AppModel appModel = getAppModel();
        if (appModel != null && appModel.getExtendInfos() != null) {
            return appModel.getExtendInfos().getBooleanValue("specialFavor");
        }
        return false;
    }

    /**
     * Builds a new wrapper on each call, even when the runtime has no active page.
     */
    @Override
    public Page getActivePage() {
        return new TriverPageWrapper(mApp.getActivePage(), this);
    }

    @Override
    public void openPage(String url, Bundle params) {
        if (mApp != null && mApp.getActivePage() != null) {
            PageUtils.pushPage(mApp.getActivePage(), url, params);
        }
    }

    /**
     * With one page or fewer left, keep-alive mode keeps the last page and moves the task to the
     * back instead of popping it. The cast assumes the app context's Context is an Activity.
     */
    @Override
    public void pop(JSONObject result) {
        // 只剩最后一个页面时，保活模式下将任务退到后台
        if (mApp.getChildCount() <= 1) {
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp)
                    && mApp.getAppContext() != null
                    && mApp.getAppContext().getContext() != null) {
                ((Activity) mApp.getAppContext().getContext()).moveTaskToBack(false);
            } else {
                mApp.popPage(result);
            }
        } else {
            mApp.popPage(result);
        }
    }

    /**
     * On the first page, back triggers the full exit logic and reports the press as handled.
     * Otherwise the runtime decides.
     */
    @Override
    public boolean backPressed() {
        if (mApp.isFirstPage()) {
            exit();
            return true;
        } else {
            return mApp.backPressed();
        }
    }

    /**
     * Embedded apps never exit from here; they only lose their upper pages. Other apps try, in
     * order: keep-alive backgrounding, an immediate exit for an unloaded page, an immediate exit
     * for an auth home page, and finally the close-window path.
     */
    @Override
    public void exit() {
        if (isEmbedApp()) {
            //内嵌应用：关闭首页之上的所有page
            for (int i = mApp.getChildCount() - 1; i > 0; i--) {
                mApp.getPageByIndex(i).exit(false);
            }
        } else {
            // Keep-alive backgrounds only a TriverSubActivityX that is its task's root. Any other
            // activity falls through to the checks below.
            if (com.alibaba.triver.utils.CommonUtils.enableKeepAlive(mApp)
                    && mApp.getAppContext() != null
                    && mApp.getAppContext().getContext() != null) {
                Activity activity = (Activity) mApp.getAppContext().getContext();
                if (activity instanceof TriverSubActivity.TriverSubActivityX && activity.isTaskRoot()) {
                    activity.moveTaskToBack(false);
                    return;
                }
            }
            //当前页面没有加载完成时，直接退出小程序
            if (!com.alibaba.triver.utils.CommonUtils.downgradePreventCloseChange()) {
                if (mApp != null && (mApp.getActivePage() == null || !mApp.getActivePage().isPageLoaded())) {
                    mApp.exit();
                    return;
                }
            }
            // 首页是授权页时直接退出小程序
            if (mApp.isFirstPage() && mApp.getActivePage() != null && TRiverUtils.isAuthPage(mApp.getActivePage().getPageURI())) {
                mApp.exit();
                return;
            }
            // The anonymous subclass defines what closing does: exit mApp and report true to the
            // callback if one is given.
            if (mExitAppPerform == null) {
                mExitAppPerform = new BaseCloseWindowPerform(mApp) {
                    @Override
                    public void performCloseWindow(GoBackCallback callback) {
                        TriverAppWrapper.this.mApp.exit();
                        if (callback != null) {
                            callback.afterProcess(true);
                        }
                    }
                };
            }
            mExitAppPerform.exitApp(null);
        }
    }

    /**
     * Returns to the home page in one of three ways. If the first page's hash matches the home
     * URL's hash, it pops down to that page. If the first page is an auth page, it relaunches at
     * home. Otherwise it sends an event so the app handles the click itself.
     */
    @Override
    public void popToHome() {
        try {
            String homePage = getHomePageUrl();
            if (TextUtils.isEmpty(homePage)) {
                return;
            } else {
                com.alibaba.ariver.app.api.Page firstPage = mApp.getPageByIndex(0);
                boolean isFirstPage = firstPage != null
                        && TextUtils.equals(UrlUtils.getHash(homePage),
                        UrlUtils.getHash(firstPage.getPageURI()));
                if (isFirstPage) {
                    // Passes -(childCount - 1), for example -3 with four pages: the number of
                    // pages between the top and index 0.
                    mApp.popTo(-mApp.getChildCount() + 1, false, null);
                } else if (firstPage != null && TRiverUtils.isAuthPage(firstPage.getPageURI())) {
                    // Relaunches with the original start and scene params, so the launch context
                    // carries over to the new home page.
                    mApp.relaunchToUrl(homePage, getStartParams(), getSceneParams());
                } else {
                    // The wrapper cannot reach home by popping here, so it leaves the action to
                    // the app through the "onBackHomeClick" event.
                    AppUtils.sendToApp(mApp, "onBackHomeClick", null, null);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, leaving the page stack as it was.
            RVLogger.e(TAG, "popToHome error", e);
        }
    }

    /**
     * Resolves the home URL from three sources in order: the app info main URL, the first tab bar
     * item's URL, then "index.html#" plus the first configured page. Each is joined to the vhost
     * with FileUtils.combinePath. For example, pages ["pages/a"] with no main URL or tab URL gives
     * the vhost joined with "index.html#pages/a". Returns null when no source applies or the
     * AppModel is absent.
     */
    private String getHomePageUrl() {
        AppModel appModel = mApp.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            String homePageUrl;
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getMainUrl())) {
                homePageUrl = FileUtils.combinePath(
                        appModel.getAppInfoModel().getVhost(),
                        appModel.getAppInfoModel().getMainUrl());
                return homePageUrl;
            } else {
                if (mApp.getAppContext() != null &&
                        mApp.getAppContext().getTabBar() != null &&
                        mApp.getAppContext().getTabBar().getTabbarModel() != null &&
                        mApp.getAppContext().getTabBar().getTabbarModel().getItems() != null &&
                        !mApp.getAppContext().getTabBar().getTabbarModel().getItems().isEmpty()) {
                    TabBarItemModel itemModel = mApp.getAppContext().getTabBar().getTabbarModel().getItems().get(0);
                    if (itemModel != null && !TextUtils.isEmpty(itemModel.getUrl())) {
                        return FileUtils.combinePath(
                                appModel.getAppInfoModel().getVhost(),
                                itemModel.getUrl());
                    }
                }
                AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
                if (appConfigModel != null && appConfigModel.getPages() != null && !appConfigModel.getPages().isEmpty()) {
                    homePageUrl = "index.html#" + appConfigModel.getPages().get(0);
                    return FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), homePageUrl);
                }
            }
        }
        return null;
    }

    /**
     * Sends to the active page's render through the engine worker, with param nested under "data".
     * A null param sends an empty object, and without an active page nothing is sent.
     */
    @Override
    public void sendGlobalEvent(String event, com.alibaba.fastjson.JSONObject param) {
        if (mApp != null && mApp.getActivePage() != null) {
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            if (param != null) {
                data.put("data", param);
            }
            Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
            EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, event, data, null);
        }
    }
    /**
     * AppModel is answered from mApp's data. Other types are answered only by a TriverAppContext,
     * and any other context yields null. The cast is unchecked, so the caller's type argument must
     * match the stored data.
     */
    @Override
    public <T> T getData(Class<T> type) {
        if (type == AppModel.class) {
            return (T) getAppModel();
        }
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            return ((TriverAppContext) mApp.getAppContext()).getData(type);
        }
        return null;
    }

    /**
     * Data is dropped silently when the app context is not a TriverAppContext, so getData will not
     * return it later.
     */
    @Override
    public <T> void addData(Class<T> type, T data) {
        if (mApp.getAppContext() != null && mApp.getAppContext() instanceof TriverAppContext) {
            ((TriverAppContext) mApp.getAppContext()).addData(type, data);
        }
    }

    /**
     * Reads the "ori_url" start param, or null when there are no start params.
     */
    @Override
    public String getStartUrl() {
        if (mApp != null && mApp.getStartParams() != null) {
            return mApp.getStartParams().getString("ori_url");
        } else {
            return null;
        }
    }

    @Override
    public Bundle getStartParams() {
        return mApp.getStartParams();
    }

    /**
     * A config switch, defaulting to "true", picks the test. When the switch is anything other
     * than "true", the result is true if StatusGetter returns a non-empty result. When it is
     * "true", the result is true if the app or any dynamic plugin carries a permission model. Any
     * exception is logged and yields false.
     */
    @Override
    public boolean hasAuth() {
        try {
            if (mApp == null) {
                return false;
            } else {
                DynamicPluginInfo dynamicPluginInfo = mApp.getData(DynamicPluginInfo.class);
                AppModel appModel = mApp.getData(AppModel.class);
                String subscribeSwitch = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config",
                        "subscribeSwitch", "true");
                if (!"true".equals(subscribeSwitch)) {
                    if (!StatusGetter.get(appModel, dynamicPluginInfo, false).isEmpty()) {
                        return true;
                    }
                } else {
                    if (appModel.getPermissionModel() != null) {
                        return true;
                    } else if (dynamicPluginInfo != null) {
                        List<PluginModel> pluginModels = dynamicPluginInfo.getPluginModels();
                        if (pluginModels != null) {
                            for (PluginModel pluginModel : pluginModels) {
                                if (pluginModel.getPermission() != null) {
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return false;
        }
    }

    /**
     * True whenever the context is not a TriverActivity, including a null context. It is false
     * only when mApp or its app context is missing.
     */
    @Override
    public boolean isEmbedApp() {
        if(mApp!=null && mApp.getAppContext() != null){
            return !(mApp.getAppContext().getContext() instanceof TriverActivity);
        }
        return false;
    }

    /**
     * Based on the app context's type, unlike isEmbedApp, which inspects the Android Context.
     */
    @Override
    public boolean isEmbedView() {
        if (mApp != null) {
            return mApp.getAppContext() instanceof EmbedAppContext;
        }
        return false;
    }

    /**
     * Embedded apps are not restarted. Others restart from the server with their original start
     * params.
     */
    @Override
    public void restart() {
        if(mApp != null && !isEmbedApp()){
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    public AppModel getAppModel() {
        return mApp.getData(AppModel.class);
    }

    public App getApp() {
        return mApp;
    }

    /**
     * Creates the debug console extension for mApp on each call. Any throwable is logged as a
     * warning rather than propagated.
     */
    @Override
    public void showDebugPanel(boolean show) {
        try {
            if (show) {
                ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(true);
            } else {
                ExtensionPoint.as(DebugConsolePoint.class).node(mApp).create().showToggleButton(false);
            }
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    /**
     * This wrapper never reports itself as a Windmill app.
     */
    @Override
    public boolean isWindmillApp() {
        return false;
    }

    @Override
    public long getStartToken() {
        return mApp.getStartToken();
    }

    @Override
    public Bundle getSceneParams() {
        return mApp.getSceneParams();
    }

    /**
     * Uses the alive page count, whereas pop and exit count pages with getChildCount.
     */
    @Override
    public int getPageCount() {
        return mApp.getAlivePageCount();
    }

}
