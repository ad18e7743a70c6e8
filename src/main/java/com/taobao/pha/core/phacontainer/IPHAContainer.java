/*
 * Declares what a PHA page container exposes to the rest of the core: its Activity, views and
 * manifest, Activity lifecycle hooks, splash view control, JavaScript calls, performance data and
 * downgrade to a url.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.app_worker.AppWorker;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

public interface IPHAContainer {

    INavigationBarHandler getNavigationBarHandler();

    View getRootView();

    Activity getContext();

    boolean isActivityFinished();

    PHAManifest getPHAManifest();

    boolean isNavigationBarHidden();

    boolean isInContainer();

    boolean isPHAManifest();

    String getPageUrlKey();

    boolean isImmersiveStatus();

    void checkAndShowSplashView();

    void hideSplashView();

    /**
     * Hook that runs ahead of onCreate with the same saved state.
     */
    void onBeforeCreate(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStart();

    void onBackPressed();

    void onDestroy();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onPageRenderFinished();

    void onFPSCommitData();

    void setAppDataListener(IPHAAppDataListener listener);

    /**
     * Overload that accepts the listener type declared in AppWorker instead of the package-level
     * one.
     */
    void setAppDataListener(AppWorker.IPHAAppDataListener iphaAppDataListener);

    void callJS(Object params);

    void evaluateJavaScript(String code);

    void onCreateOptionsMenu(Menu menu);

    void setPageUri(Uri uri);

    Uri getPageUri();

    JSONObject getPerformanceData();

    /**
     * Records timing marks for a loaded page together with its url, preload flag and version.
     */
    void setPagePerformanceData(long appId, long eventTimestamp, long beforeLoadTimestamp, String url,
                                boolean isPreload, long firstContenfulPaint, long firstScreenPaint,
                                long largestContenfulPaint, String version);

    ITabContainerProxy getContainerProxy();

    long performanceReport(long appId, long eventTimestamp);

    void setContainerModelByManifest(PHAContainerModel manifest);

    void downgrade(Context context, String url, boolean shouldFinish);

    /**
     * Same as the three-argument form, with an added integer reason for the downgrade.
     */
    void downgrade(Context context, String url, boolean shouldFinish, int reason);

    public void setAppManifest(String appManifest);

    /**
     * Handles navigation bar actions.
     */
    public interface INavigationBarHandler {
        /**
         * Each action reports its outcome through the given callback instead of a return value.
         */
        void back(IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);

        void setMoreItems(Context context, JSONObject params, IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);

        void showMenu(IBridgeAPIHandler.IDataCallback<JSONObject, String> callback);
    }
}
