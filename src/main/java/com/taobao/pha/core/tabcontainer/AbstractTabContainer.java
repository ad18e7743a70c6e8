/*
 * Hosts a tab-based page screen. It wraps an IPHAContainer and forwards most lifecycle,
 * performance, navigation and JavaScript calls to it, while it builds its own PHAContainerModel
 * and installs a TabFragment, tagged "tag_tab_fragment", into the fragment manager that the
 * container proxy supplies. Page data arrives by one of three paths: a manifest callback set up in
 * onCreate, the two app-data listeners registered in the constructor, or a single-page model built
 * at once in onCreate for a non-manifest URI. A delayed downgrade task on mHandler checks
 * mPageDataStatus and falls back to a plain URL if data has not reached SUCCESS in time, and
 * commitMonitor sends a single success, timeout or finish record. Each method first offers its
 * call to the static $ipChange dispatcher and skips its own body when a dispatcher is installed.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.AppWorker;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.screen.IScreenCaptureListener;
import com.taobao.pha.core.screen.ScreenCaptureController;
import com.taobao.pha.core.screen.ScreenCaptureInfo;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.view.IPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares no abstract methods of its own; subclasses can override members such as getLayoutId,
 * which onCreate uses to pick the activity content view when the page is not hosted inside another
 * container.
 */
public abstract class AbstractTabContainer implements ITabContainer {

    /**
     * Shared by all instances. When it holds an IpChange, each method below passes its signature
     * string, this and its boxed arguments to ipc$dispatch and returns that result instead of
     * running its body. Each anonymous class below declares its own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * commitMonitor reports the flag as "render_result". Only SUCCESS also records a non-zero
     * "fs_time".
     */
    private static final int MONITOR_RESULT_CODE_SUCCESS = 1;
    /**
     * Sent by downgrade(Uri) before the activity is finished.
     */
    private static final int MONITOR_RESULT_CODE_TIMEOUT = 2;
    /**
     * Sent from onDestroy. It has no effect if an earlier result was already committed.
     */
    private static final int MONITOR_RESULT_CODE_FINISH = 3;

    public static final String TAG = AbstractTabContainer.class.getSimpleName();

    public ScreenCaptureController mScreenCaptureController;
    /**
     * Assigned at the end of the constructor. fs_time is measured from here: construction at 1000
     * ms and render finish at 1750 ms gives 750.
     */
    private final long mStartTimestamp;
    /**
     * Returned by getShareMessage for every type argument, and cleared in onDestroy.
     */
    private JSONObject mShareMessage;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread running onCreate. It is null before then, which is why onDestroy and the manifest
     * builder check it.
     */
    private Handler mHandler;
    /**
     * Holds whichever of the two timeout runnables onCreate created, or null if none was made. It
     * is removed from mHandler in onDestroy and when a manifest fails to parse.
     */
    private Runnable mDowngradeTask;
    /**
     * The model most recently built or set. It is handed to TabFragment through the fragment
     * bundle or through updateTabPageData, and is exposed by getPHAContainerModel.
     */
    private PHAContainerModel mContainerModel;
    /**
     * PageView加载数据状态
     * TIMEOUT -> 降级导致
     * FAIL -> 加载失败
     * SUCCESS -> 正常展示
     */
    public enum PageDataStatus {
        /**
         * Only downgrade(Uri) sets TIMEOUT, only manifestDowngrade sets FAIL after construction,
         * and the build methods set SUCCESS once they finish.
         */
        TIMEOUT, FAIL, SUCCESS
    }

    /**
     * Starts at FAIL, so a scheduled downgrade task fires unless some build path has reached
     * SUCCESS first. Once the value is TIMEOUT, setAppManifest and both frame-data builders return
     * early; the manifest builder does not check it.
     */
    public PageDataStatus mPageDataStatus = PageDataStatus.FAIL;
    /**
     * Makes commitMonitor report at most once per instance. Whichever of success, timeout or
     * finish comes first is the one that is kept.
     */
    private boolean mIsCommitted;
    /**
     * Set by downgrade(Uri) just before it finishes the activity. After that, all three public
     * build methods return without touching the model.
     */
    private boolean mActivityFinished = false;
    /**
     * Set in onStart and never cleared here. It decides whether the manifest callback reports its
     * load timings at once or stores them in the two fields below for onStart to send.
     */
    public boolean hasStart = false;
    /**
     * A value of 0 in both this field and the next means no timings are waiting to be reported.
     * onStart sends them and then resets both to 0.
     */
    public long manifestStartLoadTime;
    public long manifestFinishLoadTime;

    /**
     * 容器交互管理者
     */
    public IPHAContainer mPHAContainer;

    /**
     * Both listeners go through setAppDataListener, which forwards to mPHAContainer. The container
     * is therefore assigned first; with a null container neither listener is registered anywhere.
     */
    public AbstractTabContainer(IPHAContainer container) {
        mPHAContainer = container;
        // Raw JSON path: builds the model from the "app" object, then tells the JavaScript side
        // through callJS that app data is ready.
        setAppDataListener(new AppWorker.IPHAAppDataListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGetData(JSONObject model) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange)
                {
                    ipChange.ipc$dispatch("onGetData.(Lcom/alibaba/fastjson/JSONObject;)V",
                            new Object[]{this, model});
                    return;
                } else {
                    buildTabFragmentWithFrameData(model);
                    // Runs whether or not the build above returned early, for example after a
                    // TIMEOUT or with no activity.
                    notifySetAppDataReady();
                }
            }
        });
        // Model path: manifest pages get their layout indexes assigned before the tab fragment is
        // installed, while other pages update the existing fragment.
        setAppDataListener(new IPHAAppDataListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGetDataModel(PHAContainerModel model) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange)
                {
                    ipChange.ipc$dispatch("onGetDataModel.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                            new Object[]{this, model});
                    return;
                } else {
                    // isPHAManifest is read when the callback runs, not when it is registered, so
                    // the branch follows the container's state at that time.
                    if (isPHAManifest()) {
                        if (model != null && model.pages != null && model.pages.size() > 0) {
                            for (PHAContainerModel.Page page : model.pages) {
                                // Each page is passed the model's offline resources and the
                                // current page URI, which may be null.
                                PHAContainerModel.setUpLayoutIndex(model, page, model.offlineResources, getPageUri());
                            }
                        }
                        // Unlike the frame-data path, this installs a new TabFragment rather than
                        // updating an existing one.
                        buildTabFragmentWithManifestData(model);
                    } else {
                        buildTabFragmentWithFrameData(model);
                    }
                    notifySetAppDataReady();
                }
            }
        });
        mStartTimestamp = System.currentTimeMillis();
    }


    @Override
    public void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onBeforeCreate.(Landroid/os/Bundle;)V",
                    new Object[]{this, savedInstanceState});
            return;
        }

        // The controller exists only when the config flag is on at this moment. onStart, onStop
        // and getScreenCaptureController all depend on this field, and it is null otherwise.
        if (PHASDK.configProvider().enableScreenCapture()) {
            mScreenCaptureController = new ScreenCaptureController(getContext());
            mScreenCaptureController.addScreenCaptureListener(new IScreenCaptureListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onScreenCaptured(ScreenCaptureInfo screenCaptureInfo) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange)
                    {
                        ipChange.ipc$dispatch("onScreenCaptured.(Lcom/taobao/pha/core/screen/ScreenCaptureInfo;)V",
                                new Object[]{this, screenCaptureInfo});
                        return;
                    }

                    JSONObject params = new JSONObject();
                    // "intercepted" is true when the controller reports that screen capture is not
                    // enabled, so the page can tell a blocked capture from an allowed one.
                    params.put("intercepted", !mScreenCaptureController.isScreenCaptureEnabled());
                    // The same "capturescreen" event script is sent twice: once to the container's
                    // JavaScript context and once, on the main looper, to web views through
                    // CommonUtils.
                    final String customJS = CommonUtils.getEventScriptString("capturescreen", params, "Native");
                    evaluateJavaScript(customJS);
                    // A Handler on the main looper runs the runnable on the UI thread, whatever
                    // thread delivered the capture callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange)
                            {
                                ipChange.ipc$dispatch("run.()V",
                                        new Object[]{this});
                                return;
                            }
                            CommonUtils.postMessage2WebView(getContext(), "*", customJS);
                        }
                    });
                }
            });
        }
        // The container's own onBeforeCreate runs after the capture controller is set up.
        if (mPHAContainer != null) {
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V",
                    new Object[]{this, outState});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onSaveInstanceState(outState);
        }
    }
    /**
     * Pure delegation; with no container the timings are dropped.
     */
    @Override
    public void setPagePerformanceData(long navStart, long domainLookupStart, long domainLookupEnd,
                                       String connectType, boolean isHTTP2, long connectStart, long connectEnd,
                                       long responseStart, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setPagePerformanceData.(JJJLjava/lang/String;ZJJJLjava/lang/String;)V",
                    new Object[]{this, new Long(navStart), new Long(domainLookupStart), new Long(domainLookupEnd),
                    connectType, new Boolean(isHTTP2), new Long(connectStart), new Long(connectEnd), new Long(responseStart),
                    type});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.setPagePerformanceData(navStart, domainLookupStart, domainLookupEnd, connectType, isHTTP2,
                    connectStart, connectEnd, responseStart, type);
        }
    }
    /**
     * Returns null without a container. The manifest callback in onCreate checks for this before
     * reading timing keys.
     */
    @Override
    public JSONObject getPerformanceData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (JSONObject) ipChange.ipc$dispatch("getPerformanceData.()Lcom/alibaba/fastjson/JSONObject;",
                    new Object[]{this});
        }
        if (mPHAContainer != null) {
            return mPHAContainer.getPerformanceData();
        }
        return null;
    }
    /**
     * Returns 0 when there is no container to compute the report.
     */
    @Override
    public long performanceReport(long contentRenderEndStamp, long domContentLoadedEventStart) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return ((Number) ipChange.ipc$dispatch("performanceReport.(JJ)J",
                    new Object[]{this, new Long(contentRenderEndStamp), new Long(domContentLoadedEventStart)})).longValue();
        }
        if (mPHAContainer != null) {
            return mPHAContainer.performanceReport(contentRenderEndStamp, domContentLoadedEventStart);
        }
        return 0L;
    }

    /**
     * 生命周期相关
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",
                    new Object[]{this, savedInstanceState});
            return;
        }
        // A standalone activity gets its content view here. If inflating getLayoutId() throws, the
        // default R.layout.wp is set instead and the error is logged, so the R.id.bg2 slot used by
        // the fragment code is still looked for in a known layout.
        if (!isInContainer()) {
            Activity activity = getContext();
            if (null != activity) {
                try {
                    activity.setContentView(getLayoutId());
                } catch (Exception e) {
                    activity.setContentView(R.layout.wp);
                    LogUtils.loge(TAG, e.toString());
                }
            }
        }

        // Must exist before either downgrade task is posted below.
        mHandler = new Handler();

        // Manifest mode: the page waits for a manifest callback and either builds from it or
        // downgrades when the manifest is missing, fails to parse, or is late.
        if (isPHAManifest()) {
            PHAManifest phaManifest = getPHAManifest();

            if (phaManifest != null) {
                // The callback runs three steps in order: apply the capture-disable flag, report
                // or store load timings, then build the tab fragment.
                phaManifest.setManifestCallback(new PHAManifest.IManifestDataCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onManifestDataCallback(PHAContainerModel model) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange)
                        {
                            ipChange.ipc$dispatch("onManifestDataCallback.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                                    new Object[]{this, model});
                            return;
                        }
                        // Screen capture is turned off only when the config allows capture
                        // handling, the model sets disableCapture, and every link from the
                        // container proxy to its tab container's controller is non-null. The
                        // controller is reached through that chain, not through
                        // mScreenCaptureController.
                        if (PHASDK.configProvider().enableScreenCapture() && model != null
                                && model.disableCapture && mPHAContainer != null &&
                                mPHAContainer.getContainerProxy() != null &&
                                mPHAContainer.getContainerProxy().getTabContainer() != null &&
                                mPHAContainer.getContainerProxy().getTabContainer().getScreenCaptureController() != null) {
                            mPHAContainer.getContainerProxy().getTabContainer().getScreenCaptureController().setDisableScreenCapture();
                        }
                        // After onStart the timings go to the monitor straight away. Before it
                        // they are kept in the fields so onStart can report them. For example, a
                        // callback arriving before start with manifestStartLoad 120 and
                        // manifestFinishedLoad 340 leaves those two values for onStart.
                        if(hasStart) {
                            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                            if (monitorHandler != null) {
                                Uri currentUrl = getPageUri();
                                // An empty string stands in for the URL dimension when no page URI
                                // is set.
                                String url = currentUrl != null ? currentUrl.toString() : "";
                                Map<String, Object> dimensionValues = new HashMap<>();
                                dimensionValues.put("phaManifestUrl", url);
                                // Reading or reporting the timings must not stop the build below,
                                // so any Throwable is only logged.
                                try {
                                    JSONObject perf = getPerformanceData();
                                    if (perf != null) {
                                        monitorHandler.reportStage("phaStartTime", dimensionValues, perf.getLongValue("manifestStartLoad"));
                                        monitorHandler.reportStage("phaManifestFinishedLoad", dimensionValues, perf.getLongValue("manifestFinishedLoad"));
                                    }
                                } catch (Throwable t) {
                                    LogUtils.loge(TAG, CommonUtils.getErrorMsg(t));
                                }
                            }
                        }else {
                            try {
                                JSONObject perf = getPerformanceData();
                                if (perf != null) {
                                    manifestStartLoadTime = perf.getLongValue("manifestStartLoad");
                                    manifestFinishLoadTime = perf.getLongValue("manifestFinishedLoad");
                                }
                            } catch (Throwable t) {
                                LogUtils.loge(TAG, CommonUtils.getErrorMsg(t));
                            }
                        }
                        // Runs even when the timing step failed. A null model here triggers the
                        // manifest downgrade path inside the builder.
                        buildTabFragmentWithManifestData(model);
                    }
                });

                // Manifest timeout task: if no build reached SUCCESS by the deadline, it logs,
                // raises an alarm and calls manifestDowngrade. That method sets FAIL and delegates
                // with reason code 1 but does not finish the activity itself.
                mDowngradeTask = new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange)
                        {
                            ipChange.ipc$dispatch("run.()V",
                                    new Object[]{this});
                            return;
                        }
                        if (mPageDataStatus != PageDataStatus.SUCCESS) {
                            LogUtils.loge(TAG, " message: Manifest load timeout.");
                            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                            if (monitorHandler != null) {
                                monitorHandler.reportAlarmSuccess("PHA", "alarm", TAG + " message: Manifest load timeout.");
                            }
                            //清单文件加载超时降级
                            manifestDowngrade(getPageUri());
                        }
                    }
                };
                // postDelayed takes milliseconds. A timeout of 0 or less schedules nothing, so the
                // page waits for the manifest with no deadline.
                int timeout = PHASDK.configProvider().manifestDowngradeTimeout();
                if (timeout > 0) {
                    //加载manifest超时降级
                    mHandler.postDelayed(mDowngradeTask, timeout);
                }
            } else {
                //manifest文件丢失降级
                LogUtils.loge(TAG, " message: Can not find manifest.");
                // No manifest object at all: alarm and downgrade immediately, with no delayed task
                // scheduled.
                IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
                if (monitorHandler != null) {
                    monitorHandler.reportAlarmSuccess("PHA", "alarm", TAG + " message: Can not find manifest.");
                }
                manifestDowngrade(getPageUri());
            }
        }
        // For a non-manifest page with a URI, a one-page model is installed right away so
        // something renders, and then the timeout task is armed.
        if (getPageUri() != null && !isPHAManifest()) {
            buildTabFragmentWithInitialPage(getPageUri());
            // 超时降级
            mDowngradeTask = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange)
                    {
                        ipChange.ipc$dispatch("run.()V",
                                new Object[]{this});
                        return;
                    }
                    // Uses the full downgrade(Uri), which rewrites the URL, commits the TIMEOUT
                    // monitor and finishes the activity.
                    if (mPageDataStatus != PageDataStatus.SUCCESS) {
                        downgrade(getPageUri());
                    }
                }
            };
            int downgradeTimeout = PHASDK.configProvider().downgradeTimeout();
            if (downgradeTimeout > 0) {
                mHandler.postDelayed(mDowngradeTask, downgradeTimeout);
            }
        }
        // The container's onCreate runs after the fragment transaction has been committed and the
        // timers are set.
        if (mPHAContainer != null) {
            mPHAContainer.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onResume.()V",
                    new Object[]{this});
            return;
        }
        // Pure lifecycle delegation, as in onPause below.
        if (mPHAContainer != null) {
            mPHAContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onPause.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onPause();
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onStart.()V",
                    new Object[]{this});
            return;
        }

        // Pairs with unregisterContentObserver in onStop, so capture listening is active only
        // between start and stop.
        if (PHASDK.configProvider().enableScreenCapture() && mScreenCaptureController != null) {
            mScreenCaptureController.registerScreenCaptureListener();
        }
        // Set before the pending check so that any manifest callback arriving later reports its
        // timings directly.
        hasStart = true;
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        // Reports only if the manifest callback stored timings before this first start. With the
        // example values 120 and 340, both stages are reported once and then cleared.
        if (monitorHandler != null && (manifestStartLoadTime != 0 || manifestFinishLoadTime != 0)) {
            Uri currentUrl = getPageUri();
            String url = currentUrl != null ? currentUrl.toString() : "";
            Map<String, Object> dimensionValues = new HashMap<>();
            dimensionValues.put("phaManifestUrl", url);
            // These are the timings stored by a manifest callback that ran before start. While both
            // are 0 (none arrived yet, or already reported), nothing is reported.
            monitorHandler.reportStage("phaStartTime", dimensionValues, manifestStartLoadTime);
            monitorHandler.reportStage("phaManifestFinishedLoad", dimensionValues, manifestFinishLoadTime);
            // Clearing both fields stops a later onStart from reporting the same timings again.
            manifestStartLoadTime =0;
            manifestFinishLoadTime = 0;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onStart();
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (PHAManifest) ipChange.ipc$dispatch("getPHAManifest.()Lcom/taobao/pha/core/phacontainer/PHAManifest;",
                    new Object[]{this});
        }
        // Returns null without a container. onCreate then takes its missing-manifest downgrade
        // branch.
        if (mPHAContainer != null) {
            return mPHAContainer.getPHAManifest();
        }
        return null;
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onStop.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onStop();
        }
        // Runs after the container's onStop, undoing the registration done in onStart.
        if (PHASDK.configProvider().enableScreenCapture() && mScreenCaptureController != null) {
            mScreenCaptureController.unregisterContentObserver();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)V",
                    new Object[]{this, menu});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        // Results go to the tagged tab fragment, not to the container. Nothing happens if the
        // fragment manager or the fragment is missing.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment page = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (IPHAContainer.INavigationBarHandler) ipChange.ipc$dispatch("getNavigationBarHandler.()Lcom/taobao/pha/core/phacontainer/IPHAContainer$INavigationBarHandler;",
                    new Object[]{this});
        }
        if (mPHAContainer != null) {
            return mPHAContainer.getNavigationBarHandler();
        }
        return null;
    }

    @Override
    public void downgrade(Context context, String url, boolean createNewInstance) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("downgrade.(Landroid/content/Context;Ljava/lang/String;Z)V",
                    new Object[]{this, context, url, new Boolean(createNewInstance)});
            return;
        }
        // Both downgrade overloads only delegate. Without a container they do nothing, so the
        // activity stays open unless downgrade(Uri) finishes it.
        if (mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, createNewInstance);
        }
    }

    @Override
    public void downgrade(Context context, String uriString, boolean createNewInstance, int reasonCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("downgrade.(Landroid/content/Context;Ljava/lang/String;ZI)V",
                    new Object[]{this, context, uriString, new Boolean(createNewInstance), new Integer(reasonCode)});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.downgrade(context, uriString, createNewInstance, reasonCode);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onBackPressed.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onBackPressed();
        }
    }

    @Override
    public Activity getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (Activity) ipChange.ipc$dispatch("getContext.()Landroid/app/Activity;",
                    new Object[]{this});
        }
        // Null without a container. Most methods that need the activity check for this and return
        // early.
        if (mPHAContainer != null) {
            return mPHAContainer.getContext();
        }
        return null;
    }

    @Override
    public ITabContainerProxy getContainerProxy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (ITabContainerProxy) ipChange.ipc$dispatch("getContainerProxy.()Lcom/taobao/pha/core/tabcontainer/ITabContainerProxy;",
                    new Object[]{this});
        }
        if (mPHAContainer != null) {
            return mPHAContainer.getContainerProxy();
        }
        return null;
    }

    @Override
    @Nullable
    public Uri getPageUri() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (Uri) ipChange.ipc$dispatch("getPageUri.()Landroid/net/Uri;",
                    new Object[]{this});
        }
        // Null without a container. onCreate then neither builds an initial page nor schedules the
        // non-manifest timeout.
        if (mPHAContainer != null) {
            return mPHAContainer.getPageUri();
        }
        return null;
    }

    @Override
    public void setPageUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setPageUri.(Landroid/net/Uri;)V",
                    new Object[]{this, uri});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.setPageUri(uri);
        }
    }

    @Override
    public String getPageUrlKey() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (String) ipChange.ipc$dispatch("getPageUrlKey.()Ljava/lang/String;",
                    new Object[]{this});
        }
        if (mPHAContainer != null) {
            return mPHAContainer.getPageUrlKey();
        }
        return null;
    }

    @Override
    public void setAppDataListener(AppWorker.IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setAppDataListener.(Lcom/taobao/pha/core/app_worker/AppWorker$IPHAAppDataListener;)V",
                    new Object[]{this, appDataListener});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(appDataListener);
        }
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setAppDataListener.(Lcom/taobao/pha/core/phacontainer/IPHAAppDataListener;)V",
                    new Object[]{this, appDataListener});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.setAppDataListener(appDataListener);
        }
    }

    @Override
    public View getRootView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (View) ipChange.ipc$dispatch("getRootView.()Landroid/view/View;",
                    new Object[]{this});
        }
        Activity activity = getContext();
        if (activity != null) {
            // Looks up the same R.id.bg2 view that both install methods replace with the
            // TabFragment.
            return activity.findViewById(R.id.bg2);
        }
        return null;
    }

    @Override
    public void checkAndShowSplashView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("checkAndShowSplashView.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.checkAndShowSplashView();
        }
    }

    @Override
    public void hideSplashView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("hideSplashView.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.hideSplashView();
        }
    }

    @Override
    public boolean isNavigationBarHidden() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (boolean) ipChange.ipc$dispatch("isNavigationBarHidden.()Z",
                    new Object[]{this});
        }
        if (mPHAContainer != null) {
            return mPHAContainer.isNavigationBarHidden();
        }
        return false;
    }

    @Override
    public IPageView getCurrentPageView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (IPageView) ipChange.ipc$dispatch("getCurrentPageView.()Lcom/taobao/pha/core/view/IPageView;",
                    new Object[]{this});
        }
        // Null when there is no tab fragment or its current page is not an IPageFragment.
        IPageFragment current = getCurrentPage();
        if (current != null) {
            return current.getPageView();
        }
        return null;
    }

    @Override
    public int getCurrentTabIndex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return ((Number) ipChange.ipc$dispatch("getCurrentTabIndex.()I",
                    new Object[]{this})).intValue();
        }
        IPageFragment current = getCurrentPage();
        if (current != null) {
            // 0 is returned both for the first tab and when no page exists, so callers cannot tell
            // those cases apart.
            return current.getPageIndex();
        }
        return 0;
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (FragmentManager) ipChange.ipc$dispatch("getFragmentManager.()Landroidx/fragment/app/FragmentManager;",
                    new Object[]{this});
        }
        // All fragment operations in this class go through this lookup. A null proxy or manager
        // makes them silently skip.
        ITabContainerProxy containerProxy = getContainerProxy();
        if (containerProxy != null) {
            return containerProxy.getTabContainerFragmentManager();
        }
        return null;
    }


    @Override
    @Nullable
    public List<IPageFragment> getPageFragments() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (List<IPageFragment>) ipChange.ipc$dispatch("getPageFragments.()Ljava/util/List;",
                    new Object[]{this});
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Returns null unless the tagged fragment is a TabFragment.
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                return ((TabFragment) fragment).getPages();
            }
        }
        return null;
    }

    @Override
    public void showTabWithAnimation(int tabIndex, Integer animationType, final IBridgeAPIHandler.IDataCallback<JSONObject, String> showCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("showTabWithAnimation.(ILjava/lang/Integer;Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V",
                    new Object[]{this, new Integer(tabIndex), animationType, showCallback});
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            // If no TabFragment is found, showCallback is never invoked by this method.
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).showWithAnimation(tabIndex, animationType, showCallback);
            }
        }
    }

    @Override
    public void hideTabWithAnimation(int tabIndex, Integer animationType, final IBridgeAPIHandler.IDataCallback<JSONObject, String> hideCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("hideTabWithAnimation.(ILjava/lang/Integer;Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V",
                    new Object[]{this, new Integer(tabIndex), animationType, hideCallback});
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            // As with showing, hideCallback is not invoked when no TabFragment is found.
            if (fragment instanceof TabFragment) {
                ((TabFragment) fragment).hideWithAnimation(tabIndex, animationType, hideCallback);
            }
        }
    }

    @Override
    public JSONObject getShareMessage(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (JSONObject) ipChange.ipc$dispatch("getShareMessage.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;",
                    new Object[]{this, type});
        }
        // The type argument is ignored; the same stored message is returned for every type.
        return mShareMessage;
    }

    public void setShareMessage(JSONObject shareMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setShareMessage.(Lcom/alibaba/fastjson/JSONObject;)V",
                    new Object[]{this, shareMessage});
            return;
        }
        this.mShareMessage = shareMessage;
    }

    @Override
    public void setAppManifest(String manifest) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setAppManifest.(Ljava/lang/String;)V",
                    new Object[]{this, manifest});
            return;
        }
        // Once downgrade(Uri) has set TIMEOUT, a manifest that arrives later is not forwarded to
        // the container.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.setAppManifest(manifest);
        }
    }

    @Override
    public void callJS(Object message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("callJS.(Ljava/lang/Object;)V",
                    new Object[]{this, message});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.callJS(message);
        }
    }

    @Override
    public void evaluateJavaScript(String javascript) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("evaluateJavaScript.(Ljava/lang/String;)V",
                    new Object[]{this, javascript});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.evaluateJavaScript(javascript);
        }
    }

    @Override
    public void onPageRenderFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onPageRenderFinished.()V",
                    new Object[]{this});
            return;
        }
        if (mPHAContainer != null) {
            mPHAContainer.onPageRenderFinished();
        }
        // Counts as a successful render and records the time since construction, but only if
        // nothing was committed earlier.
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public void onFPSCommitData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onFPSCommitData.()V",
                    new Object[]{this});
            return;
        }
        // FPS data also commits SUCCESS. Whichever of this and render-finished comes first decides
        // the fs_time.
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public boolean isActivityFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (boolean) ipChange.ipc$dispatch("isActivityFinished.()Z",
                    new Object[]{this});
        }
        return mActivityFinished;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("onDestroy.()V",
                    new Object[]{this});
            return;
        }
        LogUtils.logi("tab container destroy");
        if (mHandler != null) {
            // Removing the pending downgrade task first stops it from firing against a destroyed
            // container.
            mHandler.removeCallbacks(mDowngradeTask);
        }
        // Records FINISH only when no success or timeout was committed earlier. It must run while
        // mPHAContainer still exists, because getPageUrlKey reads it.
        commitMonitor(MONITOR_RESULT_CODE_FINISH);
        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
            // After this, every delegating method becomes a no-op and getContext returns null.
            mPHAContainer = null;
        }
        this.mShareMessage = null;
        if (mScreenCaptureController != null) {
            // Only present when capture handling was enabled in onBeforeCreate.
            mScreenCaptureController.release();
        }
    }


    @Nullable
    private IPageFragment getCurrentPage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (IPageFragment) ipChange.ipc$dispatch("getCurrentPage.()Lcom/taobao/pha/core/phacontainer/IPageFragment;",
                    new Object[]{this});
        }
        // Resolves the visible page by asking the tagged TabFragment for its current page. Any
        // missing link yields null.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragment instanceof TabFragment) {
                Fragment current = ((TabFragment) fragment).getCurrentPage();
                if (current instanceof IPageFragment) {
                    return (IPageFragment) current;
                }
            }
        }
        return null;
    }

    public void buildTabFragmentWithFrameData(PHAContainerModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("buildTabFragmentWithFrameData.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                    new Object[]{this, model});
            return;
        }
        // The guards run in order: a timed-out page, a finished activity, null data, and a missing
        // activity each drop the model without changing state.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        if (model == null) {
            return;
        }
        Activity activity = getContext();
        if (activity == null) {
            return;
        }
        mContainerModel = model;
        if (getPageUri() != null) {
            // The live page URI overrides whatever pageUrl the incoming model carried.
            mContainerModel.pageUrl = getPageUri().toString();
        }
        // Only updates an existing TabFragment. If none exists, nothing is shown, yet the status
        // below still becomes SUCCESS and the timeout task will not downgrade.
        updateTabPageData();
        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    public void buildTabFragmentWithManifestData(PHAContainerModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("buildTabFragmentWithManifestData.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                    new Object[]{this, model});
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        // A null model means the manifest could not be downloaded or parsed. The pending timeout
        // is cancelled so the fallback happens once, right now.
        if (model == null) {
            LogUtils.loge(TAG, " message : Manifest download or parse error.");
            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
            if (monitorHandler != null) {
                monitorHandler.reportAlarmSuccess("PHA", "alarm", TAG + " message : Manifest download or parse error.");
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mDowngradeTask);
            }
            manifestDowngrade(getPageUri());
            return;
        }

        // SUCCESS is set only when all three steps finish. A throw is printed and leaves the
        // status unchanged, so a pending timeout task can still downgrade.
        try {
            // The model must be stored before installTabFragmentByManifest runs, because that
            // method reads mContainerModel.
            setContainerModelByManifest(model);
            checkAndShowSplashView();
            installTabFragmentByManifest();

            mPageDataStatus = PageDataStatus.SUCCESS;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void buildTabFragmentWithFrameData(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("buildTabFragmentWithFrameData.(Lcom/alibaba/fastjson/JSONObject;)V",
                    new Object[]{this, jsonObject});
            return;
        }
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        Activity activity = getContext();
        if (activity == null) {
            return;
        }
        // buildTabPageModel returns null when the JSON has no "app" object. In that case
        // updateTabPageData skips the update, but the status still becomes SUCCESS.
        mContainerModel = buildTabPageModel(jsonObject);

        updateTabPageData();

        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    private void buildTabFragmentWithInitialPage(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("buildTabFragmentWithInitialPage.(Landroid/net/Uri;)V",
                    new Object[]{this, uri});
            return;
        }
        // The caller in onCreate has already checked that the URI is non-null, so only an empty
        // string is rejected here.
        String pageUrl = uri.toString();
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        Activity activity = getContext();
        if (activity == null) {
            return;
        }
        // Builds a one-tab model: one page whose single frame has the same URL and layoutIndex 0.
        // Page and frame both reference the model's offlineResources object.
        mContainerModel = new PHAContainerModel();
        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.offlineResources = mContainerModel.offlineResources;
        page.setUrl(pageUrl);
        PHAContainerModel.Page frame = new PHAContainerModel.Page();
        frame.offlineResources = mContainerModel.offlineResources;
        frame.setUrl(pageUrl);
        frame.layoutIndex = 0;
        page.frames.add(frame);
        mContainerModel.pages.add(page);
        // Installs rather than updates, because no TabFragment exists yet on this path.
        installTabFragment();
    }

    @Nullable
    private PHAContainerModel buildTabPageModel(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (PHAContainerModel) ipChange.ipc$dispatch("buildTabPageModel.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/pha/core/phacontainer/PHAContainerModel;",
                    new Object[]{this, jsonObject});
        }
        // Maps the app JSON's "window", "tabBar" and "pages" sections onto a new model. Sections
        // that are missing leave the model's own defaults.
        JSONObject app = jsonObject.getJSONObject("app");
        if (app != null) {

            String originalPageUrl = app.getString("pageUrl");

            JSONObject windowProps = app.getJSONObject("window");

            JSONObject tabBar = app.getJSONObject("tabBar");

            JSONArray pages = app.getJSONArray("pages");

            PHAContainerModel model = new PHAContainerModel();

            model.pageUrl = originalPageUrl;

            // The current page URI, when present, replaces the "pageUrl" taken from the JSON.
            if (getPageUri() != null) {
                model.pageUrl = getPageUri().toString();
            }

            if (tabBar != null) {
                model.tabBar = new PHAContainerModel.TabBar();
                model.tabBar.backgroundColor = tabBar.getString("backgroundColor");
                // The JSON key "position" supplies the selected tab index; fastjson's getIntValue
                // yields 0 when the key is absent.
                model.tabBar.selectedIndex = tabBar.getIntValue("position");
                model.tabBar.selectedColor = tabBar.getString("selectedColor");
                model.tabBar.textColor = tabBar.getString("textColor");

                int iconSize = tabBar.getIntValue("iconSize");
                int fontSize = tabBar.getIntValue("fontSize");
                int height = tabBar.getIntValue("height");
                int spacing = tabBar.getIntValue("spacing");
                int lineHeight = tabBar.getIntValue("lineHeight");

                // Sizes apply only when positive, so a missing key, which reads as 0, keeps the
                // model default. For example, iconSize 0 and fontSize 14 set only fontSize.
                if (iconSize > 0) {
                    model.tabBar.iconSize = iconSize;
                }
                if (fontSize > 0) {
                    model.tabBar.fontSize = fontSize;
                }
                if (height > 0) {
                    model.tabBar.height = height;
                }
                if (spacing > 0) {
                    model.tabBar.spacing = spacing;
                }
                if (lineHeight > 0) {
                    model.tabBar.lineHeight = lineHeight;
                }

                JSONArray items = tabBar.getJSONArray("items");
                model.tabBar.items = new ArrayList<>();
                // A missing "items" array leaves an empty, non-null item list.
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject tabBarItem = items.getJSONObject(i);
                    PHAContainerModel.TabBarItem item = new PHAContainerModel.TabBarItem();
                    item.pagePath = tabBarItem.getString("pagePath");
                    item.icon = tabBarItem.getString("icon");
                    item.activeIcon = tabBarItem.getString("activeIcon");
                    item.name = tabBarItem.getString("name");
                    model.tabBar.items.add(item);
                }
            }
            if (windowProps != null) {
                model.backgroundColor = windowProps.getString("backgroundColor");
                model.title = windowProps.getString("defaultTitle");
                model.titleBarColor = windowProps.getString("titleBarColor");
                model.titleImage = windowProps.getString("titleImage");
            }
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    PHAContainerModel.Page pageTab = new PHAContainerModel.Page();
                    pageTab.offlineResources = model.offlineResources;
                    pageTab.setUrl(page.getString("pagePath"));
                    pageTab.priority = page.getString("priority");
                    // A page with no backgroundColor of its own inherits the window's
                    // backgroundColor.
                    pageTab.backgroundColor = !TextUtils.isEmpty(page.getString("backgroundColor")) ? page.getString("backgroundColor") : model.backgroundColor;
                    pageTab.titleImage = page.getString("titleImage");
                    pageTab.titleBarColor = page.getString("titleBarColor");
                    pageTab.title = page.getString("defaultTitle");
                    pageTab.titleBarBtnColor = page.getString("titleBarBtnColor");
                    pageTab.titleImageClickUrl = page.getString("titleImageClickUrl");
                    pageTab.titleTextColor = page.getString("titleTextColor");

                    JSONArray pageFrames = page.getJSONArray("frames");
                    // Explicit frames get only their pagePath. Otherwise one frame is made that
                    // copies the page's URL and background, so a page with pagePath "a" and no
                    // frames gets a single frame "a".
                    if (pageFrames != null && pageFrames.size() > 0) {
                        for (int j = 0; j < pageFrames.size(); j++) {
                            JSONObject frame = pageFrames.getJSONObject(j);
                            PHAContainerModel.Page frameTab = new PHAContainerModel.Page();
                            frameTab.offlineResources = model.offlineResources;
                            frameTab.setUrl(frame.getString("pagePath"));
                            pageTab.frames.add(frameTab);
                        }
                    } else {
                        PHAContainerModel.Page frameTab = new PHAContainerModel.Page();
                        frameTab.offlineResources = model.offlineResources;
                        frameTab.setUrl(pageTab.getUrl());
                        frameTab.backgroundColor = pageTab.backgroundColor;
                        pageTab.frames.add(frameTab);
                    }
                    model.pages.add(pageTab);
                }
            }
            return model;
        }
        return null;
    }

    private void installTabFragmentByManifest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("installTabFragmentByManifest.()V",
                    new Object[]{this});
            return;
        }
        // The manifest builder stores the model before calling this, so a null here means nothing
        // to install.
        if (mContainerModel == null) {
            return;
        }
        Bundle bundle = new Bundle();

        Uri uri = getPageUri();

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return;

        // pageUrl is replaced by the live URI only when the model has at least one page and a URI
        // exists.
        if (mContainerModel != null && mContainerModel.pages != null && mContainerModel.pages.size() > 0) {
            if (uri != null) {
                mContainerModel.pageUrl = uri.toString();
            }
        }

        bundle.putSerializable("key_pha_model", mContainerModel);
        bundle.putBoolean("key_build_page_manifest", true);
        PHAManifest phaManifest = getPHAManifest();
        // Defaults to false when no manifest object is available.
        bundle.putBoolean("key_build_page_disable_native_statistic", phaManifest != null ? phaManifest.isDisableNativeStatistic() : false);
        // The bundle flag "key_build_page_manifest" tells TabFragment how to treat the serialized
        // model.
        Fragment page = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.bg2, page, "tag_tab_fragment");
        // Allowing state loss keeps the commit from throwing when the manifest arrives after the
        // activity's state was saved; the replace may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void installTabFragment() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("installTabFragment.()V",
                    new Object[]{this});
            return;
        }
        if (mContainerModel == null) {
            return;
        }
        Bundle bundle = new Bundle();

        bundle.putSerializable("key_pha_model", mContainerModel);
        // Marks the fragment as built from the initial URI rather than a manifest. Unlike the
        // manifest install, this one sets custom transition animations.
        bundle.putBoolean("key_build_page_initial", true);
        // The fragment is created before the fragment manager check, so with no manager it is
        // built and then dropped.
        Fragment page = Fragment.instantiate(getContext(), TabFragment.class.getName(), bundle);

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.cc, R.anim.cd, R.anim.ce, R.anim.cf);
        ft.replace(R.id.bg2, page, "tag_tab_fragment");
        ft.commitAllowingStateLoss();
    }

    private void updateTabPageData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("updateTabPageData.()V",
                    new Object[]{this});
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return;
        Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
        // Pushes the current model into the existing TabFragment; it does nothing when either is
        // missing.
        if (mContainerModel != null && fragment != null && fragment instanceof TabFragment) {
            ((TabFragment) fragment).updateTabPageData(mContainerModel);
        }
    }

    /**
     * 降级
     */
    public void downgrade(@Nullable Uri finalUri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("downgrade.(Landroid/net/Uri;)V",
                    new Object[]{this, finalUri});
            return;
        }
        LogUtils.loge("tab container downgrade");
        // The monitor is committed before the activity check, so TIMEOUT is recorded even when
        // there is no activity to finish.
        commitMonitor(MONITOR_RESULT_CODE_TIMEOUT);
        Activity activity = getContext();
        if (activity == null) {
            return;
        }
        // From now on, the frame-data builders and setAppManifest ignore late data.
        mPageDataStatus = PageDataStatus.TIMEOUT;
        if (null != finalUri) {
            Set<String> queryParams = finalUri.getQueryParameterNames();
            Uri.Builder builder = finalUri.buildUpon().scheme("https").clearQuery();
            for (String key : queryParams) {
                if (!"wh_hckj".equals(key))
                    builder.appendQueryParameter(key, finalUri.getQueryParameter(key));
            }
            downgrade(getContext(), builder.toString(), false);
        }
        // Flagged before finish() so that any build method running later returns early. The zero
        // animations make the closing screen vanish without a transition.
        mActivityFinished = true;
        getContext().finish();
        getContext().overridePendingTransition(0, 0);
    }

    /**
     * 清单文件数据降级
     */
    public void manifestDowngrade(@Nullable Uri finalUri) {
        // Unlike downgrade(Uri), this sets FAIL rather than TIMEOUT, commits no monitor record and
        // does not finish the activity. Frame data can therefore still be applied later, and
        // closing the screen is left to the container's downgrade with reason code 1.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("manifestDowngrade.(Landroid/net/Uri;)V",
                    new Object[]{this, finalUri});
            return;
        }
        LogUtils.loge(TAG, "downgrade for: " + finalUri);
        Activity activity = getContext();
        if (activity == null) {
            return;
        }
        mPageDataStatus = PageDataStatus.FAIL;

        if (null != finalUri) {
            downgrade(getContext(), finalUri.toString(), false, 1);
        }
    }

    private void commitMonitor(int flag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("commitMonitor.(I)V",
                    new Object[]{this, new Integer(flag)});
            return;
        }
        // Skips when there is no URL key, no monitor handler, or an earlier commit. The flag is
        // set only after these checks, so a skipped call does not use up the single report.
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        String pageUrlKey = getPageUrlKey();
        if (TextUtils.isEmpty(pageUrlKey) || monitorHandler == null || mIsCommitted) {
            return;
        }
        mIsCommitted = true;
        Map<String, String> dimensionValues = new HashMap<>();
        dimensionValues.put("url_key", pageUrlKey);
        Map<String, Double> measureValues = new HashMap<>();
        // Timing is kept only for success. For example, SUCCESS 750 ms after construction reports
        // fs_time 750.0 and render_result 1.0, while TIMEOUT reports 0.0 and 2.0.
        measureValues.put("fs_time", (double) (flag == MONITOR_RESULT_CODE_SUCCESS ? System.currentTimeMillis() - mStartTimestamp : 0));
        measureValues.put("render_result", (double) flag);
        monitorHandler.reportMeasure("PHA", "tab_frame", dimensionValues, measureValues);
    }

    public void notifySetAppDataReady() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("notifySetAppDataReady.()V",
                    new Object[]{this});
            return;
        }
        JSONObject result = new JSONObject();
        result.put("msgType", "call");
        result.put("func", "appDataReady");
        // Sends {"msgType":"call","func":"appDataReady"} as a JSON string through callJS to the
        // container.
        callJS(result.toJSONString());
    }

    @Override
    public boolean isImmersiveStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (boolean) ipChange.ipc$dispatch("isImmersiveStatus.()Z",
                    new Object[]{this});
        }
        // Without a container the page is treated as not immersive.
        return mPHAContainer != null ? mPHAContainer.isImmersiveStatus() : false;
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            ipChange.ipc$dispatch("setContainerModelByManifest.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                    new Object[]{this, model});
            return;
        }

        // Kept locally before forwarding, so installTabFragmentByManifest can read the model even
        // when there is no container.
        mContainerModel = model;
        if (mPHAContainer != null) {
            mPHAContainer.setContainerModelByManifest(model);
        }
    }

    @Override
    public PHAContainerModel getPHAContainerModel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (PHAContainerModel) ipChange.ipc$dispatch("getPHAContainerModel.()Lcom/taobao/pha/core/phacontainer/PHAContainerModel;",
                    new Object[]{this});
        }
        // Null until one of the build paths or setContainerModelByManifest stores a model.
        return mContainerModel;
    }

    @Override
    public boolean isPHAManifest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (boolean) ipChange.ipc$dispatch("isPHAManifest.()Z",
                    new Object[]{this});
        }
        // Without a container this reports false, so onCreate takes the non-manifest path.
        if (mPHAContainer != null) {
            return mPHAContainer.isPHAManifest();
        }

        return false;
    }

    @Override
    public boolean isInContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (boolean) ipChange.ipc$dispatch("isInContainer.()Z",
                    new Object[]{this});
        }
        // Without a container this reports false, so onCreate tries to set the activity content
        // view, though getContext is then null as well.
        if (mPHAContainer != null) {
            return mPHAContainer.isInContainer();
        }

        return false;
    }

    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return ((Number) ipChange.ipc$dispatch("getLayoutId.()I",
                    new Object[]{this})).intValue();
        }
        // This default is also the layout onCreate falls back to when setting getLayoutId()
        // throws.
        return R.layout.wp;
    }

    @Override
    public ScreenCaptureController getScreenCaptureController() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange)
        {
            return (ScreenCaptureController) ipChange.ipc$dispatch("getScreenCaptureController.()Lcom/taobao/pha/core/screen/ScreenCaptureController;",
                    new Object[]{this});
        }
        // Null unless screen capture handling was enabled when onBeforeCreate ran.
        return mScreenCaptureController;
    }
}
