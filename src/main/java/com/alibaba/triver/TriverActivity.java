package com.alibaba.triver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.common.TriverConstants;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.taobao.etao.R;

import java.util.Collections;
import java.util.List;

/**
 * Container activity of a mini app. Triver.openApp starts it with the mini-app url as the intent's data and the
 * start params as extras. It runs the app as an AppNode in a TriverAppContext: the app's pages go in the page
 * container (R.id.bw0), each under its TriverTitleBar, and its splash view lies over them, where the registered
 * app-load proxy (IAppLoadProxy) draws the loading screen until the first page has loaded, or the error screen. The
 * app's info (AppModel) comes through AppInfoCenter, kept from an earlier open or requested, as the center's strategy
 * says; with it the start page opens, the url's page parameter routed by hash under the app's vhost
 * ("index.html#pages/index"), or else the app's main url. A failed request shows the error screen with the answer's
 * error text. The pages run in android.webkit.WebView (no mini-app JS engine or render engine is in this build).
 * Back goes back through the pages first, then closes the app.
 */
public class TriverActivity extends FragmentActivity {

    protected AppNode mApp;
    private AppSplashView mSplashView;
    private boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (!Triver.isTriverUrl(uri)) {
            finish();
            return;
        }
        final String appId = uri.getQueryParameter(TriverConstants.KEY_APP_ID);
        AppManager appManager = RVProxy.get(AppManager.class, true);
        if (appManager == null) {
            appManager = new AppManager();
            RVProxy.set(AppManager.class, appManager);
        }
        Bundle startParams = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        startParams.putString("ori_url", uri.toString());
        mApp = new AppNode(appManager);
        mApp.init(appId, startParams, new Bundle());
        FrameLayout root = new FrameLayout(this);
        FrameLayout pageContainer = new FrameLayout(this);
        pageContainer.setId(R.id.bw0);
        FrameLayout splashContainer = new FrameLayout(this);
        root.addView(pageContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(splashContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        mSplashView = new AppSplashView(splashContainer, new TriverAppWrapper(mApp));
        mApp.setAppContext(new TriverAppContext(mApp, mSplashView, pageContainer, null, this) {
            @Override
            protected TitleBar createTitleBar(Page page) {
                return new TriverTitleBar(TriverActivity.this, page.getApp());
            }
        });
        mSplashView.showLoading();

        final AppRequestParams params = new AppRequestParams();
        String version = uri.getQueryParameter("_ariver_version");
        final String requestVersion = TextUtils.isEmpty(version) ? "*" : version;
        params.mainRequest = new Pair<>(appId, requestVersion);
        final AppInfoCallBack callBack = new AppInfoCallBack() {
            @Override
            public void onSuccess(final List<AppModel> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAppInfo(list);
                    }
                });
            }

            @Override
            public void onError(final String errorCode, final String errorMsg, final JSONObject info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.errorCode = errorCode;
                        errorInfo.errorMsg = errorMsg;
                        errorInfo.errorTitle = info != null && !TextUtils.isEmpty(info.getString("errorInfo"))
                                ? info.getString("errorInfo") : errorMsg;
                        showError(errorInfo);
                    }
                });
            }
        };
        // the app-info center's strategy: info kept from an earlier open within its refresh time opens the app as it
        // is (NONE), older kept info opens it and is asked for again (ASYNC_LOAD), else the info is asked for
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                AppInfoStrategy strategy = AppInfoCenter.checkAppInfo(appId, requestVersion);
                // the center's getAppInfo takes (type, appId, version); the open asks for no type
                AppModel kept = strategy == AppInfoStrategy.SYNC_LOAD ? null
                        : AppInfoCenter.getAppInfo(null, appId, requestVersion);
                if (kept == null) {
                    AppInfoCenter.updateAppInfo(params, callBack);
                    return;
                }
                callBack.onSuccess(Collections.singletonList(kept));
                if (strategy == AppInfoStrategy.ASYNC_LOAD) {
                    AppInfoCenter.updateAppInfo(params, null);
                }
            }
        });
    }

    private void onAppInfo(List<AppModel> list) {
        if (mDestroyed || mApp.isExited()) {
            return;
        }
        AppModel appModel = null;
        for (AppModel model : list) {
            if (TextUtils.equals(mApp.getAppId(), model.getAppId())) {
                appModel = model;
            }
        }
        AppInfoModel infoModel = appModel == null ? null : appModel.getAppInfoModel();
        if (infoModel == null) {
            showError(new ErrorInfo());
            return;
        }
        mApp.setData(AppModel.class, appModel);
        mSplashView.showLoading();
        String page = getIntent().getData().getQueryParameter("page");
        String startUrl = TextUtils.isEmpty(page) ? FileUtils.combinePath(infoModel.getVhost(), infoModel.getMainUrl())
                : FileUtils.combinePath(infoModel.getVhost(), "index.html#" + page);
        mApp.start(startUrl);
    }

    private void showError(ErrorInfo errorInfo) {
        if (mDestroyed) {
            return;
        }
        mSplashView.showError(errorInfo);
    }

    public AppNode getApp() {
        return mApp;
    }

    @Override
    public void onBackPressed() {
        if (mApp != null && mApp.getChildCount() > 0) {
            mApp.backPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        if (mApp != null) {
            mApp.exit();
        }
        super.onDestroy();
    }

    /**
     * The app's splash view: the loading and error screens that the registered app-load proxy draws into the
     * container over the pages. Loading shows the app's name and logo once its info is there.
     */
    static class AppSplashView implements SplashView {
        private final ViewGroup mContainer;
        private final TriverAppWrapper mApp;
        private Status mStatus = Status.LOADING;

        AppSplashView(ViewGroup container, TriverAppWrapper app) {
            mContainer = container;
            mApp = app;
        }

        void showLoading() {
            EntryInfo entryInfo = new EntryInfo();
            entryInfo.appName = mApp.getAppName();
            entryInfo.appLogo = mApp.getAppLogo();
            entryInfo.frameType = mApp.getAppFrameType();
            entryInfo.appType = mApp.getAppType();
            entryInfo.subBizType = mApp.getAppSubType();
            mStatus = Status.LOADING;
            RVProxy.get(IAppLoadProxy.class).showAppLoading(mContainer, mApp, entryInfo);
        }

        void showError(ErrorInfo errorInfo) {
            mStatus = Status.ERROR;
            RVProxy.get(IAppLoadProxy.class).onAppLoadError(mContainer, mApp, errorInfo);
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public void exit(Runnable onExited) {
            mStatus = Status.EXITED;
            RVProxy.get(IAppLoadProxy.class).hideAppLoading(mContainer);
            if (onExited != null) {
                onExited.run();
            }
        }
    }
}
