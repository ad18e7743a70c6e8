package com.alibaba.triver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppInfoStrategy;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.common.TriverConstants;

import java.util.Collections;
import java.util.List;

/**
 * Container activity of a mini app. Triver.openApp starts it with the mini-app url as the intent's data and the
 * start params as extras. It runs the app as an AppNode: the app's info (AppModel) comes through AppInfoCenter, kept
 * from an earlier open or requested, as the center's strategy says; with it the start page opens, the url's page
 * parameter routed by hash under the app's vhost ("index.html#pages/index"), or else the app's main url. A failed
 * request shows the answer's error text. The pages run in android.webkit.WebView (no mini-app JS engine or render
 * engine is in this build). Back goes back through the pages first, then closes the app.
 */
public class TriverActivity extends FragmentActivity {

    protected AppNode mApp;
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
        mApp.setAppContext(new BaseAppContext(mApp, this));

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
                        String text = info != null && !TextUtils.isEmpty(info.getString("errorInfo"))
                                ? info.getString("errorInfo") : errorMsg;
                        showError(TextUtils.isEmpty(text) ? errorCode : text);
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
            showError(null);
            return;
        }
        mApp.setData(AppModel.class, appModel);
        String page = getIntent().getData().getQueryParameter("page");
        String startUrl = TextUtils.isEmpty(page) ? FileUtils.combinePath(infoModel.getVhost(), infoModel.getMainUrl())
                : FileUtils.combinePath(infoModel.getVhost(), "index.html#" + page);
        mApp.start(startUrl);
    }

    private void showError(String text) {
        if (mDestroyed) {
            return;
        }
        TextView errorView = new TextView(this);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(text);
        setContentView(errorView);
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
}
