/*
 * Ties an Android activity to a PHA manifest, collecting navigation and load timings and reporting
 * them through the SDK's monitor handler. The constructor reads the launch intent (unless the
 * container is nested), decides whether the page is manifest-driven, looks the manifest up by hash
 * code and registers a data callback with it; onBeforeCreate then requests window features and
 * reloads the manifest when the activity is recreated. App data arrives through setAppManifest and
 * the registered callback, is merged into mPHAContainerModel, passed to listeners and may show a
 * timed splash fragment. Stage timings that arrive before onStart are parked in fields and
 * reported from onStart, while performanceData builds into one report sent from onDestroy, which
 * also releases the manifest and drops references.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.IUserTrack;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.AppWorker;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link IPHAContainer}
 */
public abstract class AbstractPHAContainer implements IPHAContainer {
    /**
     * Static hook read at the top of each method: when non-null, the call and its arguments go to
     * ipc$dispatch and the method's own body is skipped. For onStop, onActivityResult,
     * onBackPressed, onFPSCommitData and onPageRenderFinished there is no body after the hook.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AbstractPHAContainer";
    /**
     * Set only in onDestroy and read back through isActivityFinished.
     */
    private boolean mActivityFinished = false;
    /**
     * True when the saved state carries pha_save_instance, which onSaveInstanceState writes; only
     * onBeforeCreate reads it, and it drives the manifest reload there.
     */
    private boolean isDestroyed = false;
    /**
     * Both flags come from page URI query parameters in checkActionBarTransparent and stay false
     * for nested containers, which skip that method.
     */
    private boolean isImmersiveStatus = false;
    private boolean isNavigationBarHidden = false;
    /**
     * Whether the page is driven by a PHA manifest: checkNewManifest decides it for stand-alone
     * pages, and it is forced true for nested containers.
     */
    private boolean mIsPHAManifest = false;
    /**
     * True when this container is hosted inside another one: the intent is not read, the manifest
     * hash comes from the constructor, and action bar, window and splash handling are skipped.
     */
    private boolean mIsInContainer = false;
    private boolean mIsActionBarTransparent;
    private Activity mActivity;
    private ITabContainerProxy mContainerProxy;
    private PHAManifest phaManifest;

    /**
     * Receives raw data that contains an app key, while mAppDataModelListener below receives the
     * merged PHAContainerModel for all other data.
     */
    public AppWorker.IPHAAppDataListener mAppDataListener;
    public IPHAAppDataListener mAppDataModelListener;
    /**
     * Callback that initForWorker registers with the manifest; it routes incoming data to one of
     * the two listeners above.
     */
    private AppWorker.IPHAAppDataListener mOriginAppDataListener;
    private Uri mPageUri;
    private String mPageUrlKey;
    /**
     * Stage times captured before onStart are held in these fields, reported from onStart and then
     * zeroed; navTimeUTC is kept and returned by performanceReport.
     */
    private long navTime;
    private long navTimeUTC;
    private long pageCreateTime;
    private long workerDownloadStartTime;
    public long workerEvaluateEndTime;
    /**
     * Stays -1 until set from the pha_manifest_key intent extra, the constructor argument or a
     * reload in onBeforeCreate; it is the key for every PHAManifestManager call made here.
     */
    private int manifestHashCode = -1;
    private boolean mIsHitPreload;
    public String mPreloadUrl;
    private String mCurrentPageUrl;

    /**
     * Container-level error; when not -1, onDestroy writes it over any error fields taken from the
     * manifest.
     */
    private int errorCode = -1;
    private String errorMSG;
    public PHAContainerModel mPHAContainerModel;
    /**
     * Timing and flag map sent as the values dimension from onDestroy; most keys are written only
     * the first time a value arrives.
     */
    public JSONObject performanceData = new JSONObject();
    private String mContainerType;
    private int mNavigationBarHeight;
    private boolean mDisableNativeStatistic = false;
    private AppWorker.WorkerJSCallback mPHAWorkerJSCallback;

    /**
     * hasReportEvaluate makes the worker evaluation end be recorded once; hasStart, set by the
     * first onStart, decides whether a stage is reported at once or parked for onStart.
     */
    public boolean hasReportEvaluate = false;
    public boolean hasStart = false;

    /**
     * containerProxy must not be null, as its activity is read at once. Order matters here:
     * mIsPHAManifest must be settled before the manifest lookup, and mOriginAppDataListener must
     * exist before initForWorker hands it to the manifest.
     */
    public AbstractPHAContainer(ITabContainerProxy containerProxy, boolean isInContainer, int manifestHashCode) {
        this.mContainerProxy = containerProxy;
        this.mIsInContainer = isInContainer;
        this.mActivity = this.mContainerProxy.getActivity();

        // A stand-alone page takes its navigation timestamps, page URI and manifest key from the
        // launching intent.
        if (!mIsInContainer) {
            Intent intent = null;
            Activity activity = this.mActivity;
            if (activity != null) {
                intent = activity.getIntent();
            }
            if (intent != null && performanceData != null) {
                navTime = intent.getLongExtra("pha_timestamp", 0L);
                navTimeUTC = intent.getLongExtra("pha_timestamp_UTC", 0L);

                // A zero extra means the launcher sent no timestamp, so the key is left out of the
                // report rather than stored as 0.
                if (navTime != 0) {
                    performanceData.put("pageNavigationStart", navTime);
                }

                if (navTimeUTC != 0) {
                    performanceData.put("pageNavigationStartUTC", navTimeUTC);
                }
            }

            if (intent != null && intent.getData() != null) {
                Uri pageUri = intent.getData();
                // Only hierarchical URIs have query parameters, so an opaque data URI leaves
                // mPageUri, mPageUrlKey and manifestHashCode unset.
                if (pageUri != null && pageUri.isHierarchical()) {
                    String pageOriginUrl = intent.getStringExtra("orginUrl");
                    this.manifestHashCode = intent.getIntExtra("pha_manifest_key", -1);

                    // Without an orginUrl extra the data URI is reused with its scheme forced to
                    // https, e.g. an http page URI keeps host, path and query but becomes https;
                    // with the extra, that string becomes the page URI instead.
                    if (TextUtils.isEmpty(pageOriginUrl)) {
                        this.mPageUri = pageUri.buildUpon().scheme("https").build();
                    } else {
                        this.mPageUri = Uri.parse(pageOriginUrl);
                    }

                    this.mPageUrlKey = CommonUtils.getUrlKey(this.mPageUri);
                }
            }

            // Also runs when mPageUri stayed null; checkNewManifest then leaves mIsPHAManifest
            // false.
            checkNewManifest(mPageUri, intent);
        } else {
            // A nested container trusts the caller's manifest key and is always treated as
            // manifest-driven.
            this.manifestHashCode = manifestHashCode;
            this.mIsPHAManifest = true;
        }


        if (mIsPHAManifest) {
            // The manifest may be missing for this key; a null result is handled later in
            // onBeforeCreate by downgrading.
            phaManifest = PHAManifestManager.getInstance().getManifest(this.manifestHashCode);
            if (phaManifest != null) {
                mDisableNativeStatistic = phaManifest.isDisableNativeStatistic();
                mContainerType = phaManifest.getContainerType();
                mNavigationBarHeight = phaManifest.getNavigationBarHeight();

                // A manifest that already carries an error (errorCode above -1) sends the page URL
                // to downgrade with the value 1 and ends construction, leaving
                // mOriginAppDataListener null and initForWorker uncalled; without a page URI
                // construction continues as normal.
                if (phaManifest.errorCode > -1) {
                    if (mPageUri != null) {
                        downgrade(getContext(), mPageUri.toString(), false, 1);
                        return;
                    }
                }
            }
        }

        mOriginAppDataListener = new AppWorker.IPHAAppDataListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGetData(JSONObject data) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onGetData.(Lcom/alibaba/fastjson/JSONObject;)V",
                            new Object[]{this, data});
                    return;
                }
                // Data holding an app key is passed on raw to mAppDataListener; anything else is
                // converted to a PHAContainerModel, merged into the current model, handed to
                // mAppDataModelListener and may bring up the splash view.
                if (data.containsKey("app")) {
                    if (mAppDataListener != null) {
                        mAppDataListener.onGetData(data);
                    }
                } else {
                    try {
                        // If conversion throws JSONException the trace is printed and the current
                        // model, listeners and splash view are left untouched.
                        mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(data, PHAContainerModel.class));
                        if (mAppDataModelListener != null) {
                            mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                        }
                        checkAndShowSplashView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Registers the data callback and this container with the manifest; nothing happens if no
        // manifest was found.
        initForWorker();
    }

    @Override
    public void setAppDataListener(AppWorker.IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppDataListener.(Lcom/taobao/pha/core/app_worker/AppWorker$IPHAAppDataListener;)V",
                    new Object[]{this, appDataListener});
            return;
        }
        // The two overloads fill separate fields, so a raw-data listener and a model listener can
        // both be set at once.
        this.mAppDataListener = appDataListener;
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener appDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppDataListener.(Lcom/taobao/pha/core/phacontainer/IPHAAppDataListener;)V",
                    new Object[]{this, appDataListener});
            return;
        }
        this.mAppDataModelListener = appDataListener;
    }

    @Override
    public Uri getPageUri() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Uri) ipChange.ipc$dispatch("getPageUri.()Landroid/net/Uri;", new Object[]{this});
        }
        return this.mPageUri;
    }

    @Override
    public void setPageUri(Uri pageUri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPageUri.(Landroid/net/Uri;)V", new Object[]{this, pageUri});
            return;
        }
        // Null is ignored, so the page URI can't be cleared here, and mPageUrlKey is not
        // recomputed for the new URI.
        if (pageUri != null) {
            this.mPageUri = pageUri;
        }
    }

    @Override
    public String getPageUrlKey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPageUrlKey.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mPageUrlKey;
    }

    @Override
    public void onBeforeCreate(Bundle saveInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBeforeCreate.(Landroid/os/Bundle;)V",
                    new Object[]{this, saveInstanceState});
            return;
        }
        // Does nothing if the proxy gave no activity or onDestroy has already released it.
        if (getContext() == null) {
            return;
        }

        // Window features have to be requested before the activity's content is set, so this call
        // needs to stay in onBeforeCreate and not move to onCreate.
        checkActionBarTransparent(mPageUri);

        // A nested container never reads an intent, so its UTC navigation start can only come back
        // from saved state.
        if (mIsInContainer && saveInstanceState != null) {
            navTimeUTC = saveInstanceState.getLong("pha_timestamp_UTC", 0L);
            if (performanceData != null && navTimeUTC != 0) {
                performanceData.put("pageNavigationStartUTC", navTimeUTC);
            }
        }

        if (saveInstanceState != null) {
            isDestroyed = saveInstanceState.getBoolean("pha_save_instance", false);
        }

        // On recreation the intent-based pageNavigationStart is dropped from the report, and a
        // manifest-backed page loads its manifest again from the page URI.
        if (isDestroyed) {
            if (performanceData != null) {
                performanceData.remove("pageNavigationStart");
            }

            if (mIsPHAManifest) {
                String manifestName = null;
                // Manifest name choice, e.g. ?pha_manifest= gives "default", ?pha_manifest=x gives
                // "x", while ?pha=true or a missing page URI leaves it null.
                if (mPageUri != null && mPageUri.isHierarchical() && !"true".equals(mPageUri.getQueryParameter("pha"))) {
                    manifestName = mPageUri.getQueryParameter("pha_manifest");
                    if ("".equals(manifestName)) {
                        manifestName = "default";
                    }
                }
                // The reloaded manifest's hash replaces the old key, and initForWorker registers
                // the data callback and this container on the new manifest.
                manifestHashCode = PHAManifestManager.getInstance().loadManifest(mPageUri, manifestName);
                phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);
                initForWorker();

                LogUtils.logd(TAG, "manifest load from activity.");
            }
        }

        // A manifest page whose manifest still can't be found is downgraded with the value 2;
        // phaManifest stays null, so later calls that forward to it do nothing.
        if (mIsPHAManifest && phaManifest == null && mPageUri != null) {
            LogUtils.loge("pha downgrade when manifest is null!");
            downgrade(getContext(), mPageUri.toString(), false, 2);
        }
        if (phaManifest != null) {
            // Links the container to the manifest again even when initForWorker already did,
            // covering the constructor path that returned early.
            phaManifest.setPHAContainer(this);
        }
    }

    private void initForWorker() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initForWorker.()V", new Object[]{this});
            return;
        }
        if (phaManifest != null) {
            // The callback is the one built in the constructor; if the constructor returned before
            // building it, null is passed here.
            phaManifest.setPHADataCallback(mOriginAppDataListener);
            phaManifest.setPHAContainer(this);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, saveInstanceState});
            return;
        }
        if (getContext() == null) {
            return;
        }

        // Hides the support action bar; nested containers and non-AppCompat activities are left
        // alone.
        hideActionBar();
    }



    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (mIsActionBarTransparent) {
            getContext();
        }
        if (phaManifest != null) {
            // Forwards the resume to the manifest so it can act on it; without a manifest resume
            // has no effect here.
            phaManifest.onResume();
        }
    }

    @Override
    public void setPagePerformanceData(long createStart, long loadRequestStart, long renderFinished, String currentPageUrl, boolean isHitPreload, long preloadStart, long preloadPageStartLoad, long preloadPageFinishedLoad, String preloadUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPagePerformanceData.(JJJLjava/lang/String;ZJJJLjava/lang/String;)V",
                    new Object[]{this, Long.valueOf(createStart), Long.valueOf(loadRequestStart), Long.valueOf(renderFinished),
                            currentPageUrl, Boolean.valueOf(isHitPreload), Long.valueOf(preloadStart),
                            Long.valueOf(preloadPageStartLoad), Long.valueOf(preloadPageFinishedLoad), preloadUrl});
            return;
        }

        // Once a nonzero createStart is stored, later calls are ignored; calls with createStart 0
        // don't set that guard, so a later call can still record everything.
        if (performanceData == null || performanceData.containsKey("pageCreateStart")) {
            return;
        }
        if (createStart != 0) {
            // After onStart the create stage goes straight to the monitor; before it, the time
            // waits in pageCreateTime for onStart to send.
            if (hasStart) {
                reportStage("phaPageCreateStart", createStart);
            } else {
                pageCreateTime = createStart;
            }
            performanceData.put("pageCreateStart", createStart);
        }
        if (loadRequestStart != 0) {
            performanceData.put("pageLoadRequestStart", loadRequestStart);
        }
        if (renderFinished != 0) {
            performanceData.put("pageRenderFinished", renderFinished);
        }
        // Page URL and preload hit are stored on each accepted call and become the currentPageUrl
        // and isPreloadHit dimensions in onDestroy.
        this.mCurrentPageUrl = currentPageUrl;
        this.mIsHitPreload = isHitPreload;
        // Preload timings and URL are kept only when the page came from a preload; zero times are
        // skipped like the other fields.
        if (isHitPreload) {
            if (preloadStart != 0) {
                performanceData.put("preloadStart", preloadStart);
            }
            if (preloadPageStartLoad != 0) {
                performanceData.put("preloadPageStartLoad", preloadPageStartLoad);
            }
            if (preloadPageFinishedLoad != 0) {
                performanceData.put("preloadPageFinishedLoad", preloadPageFinishedLoad);
            }
            this.mPreloadUrl = preloadUrl;
        }
    }

    @Override
    public long performanceReport(long firstPageNavigationStart, long fsp) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("performanceReport.(JJ)J",
                    new Object[]{this, Long.valueOf(firstPageNavigationStart), Long.valueOf(fsp)})).longValue();
        }
        if (performanceData != null) {
            // Each key keeps its first nonzero value, e.g. fsp 850 then fsp 900 leaves 850 in the
            // report.
            if (firstPageNavigationStart != 0 && !performanceData.containsKey("firstPageNavigationStart")) {
                performanceData.put("firstPageNavigationStart", firstPageNavigationStart);
            }
            if (fsp != 0 && !performanceData.containsKey("fsp")) {
                performanceData.put("fsp", fsp);
            }
            // Hook for subclasses; it has no body here beyond the dispatch check.
            onFPSCommitData();
        }
        // Returns the UTC navigation start read from the intent or saved state, or 0 when neither
        // gave one.
        return navTimeUTC;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V",
                    new Object[]{this, outState});
            return;
        }
        if (outState != null) {
            // Marks the saved state so that onBeforeCreate of the recreated activity knows to
            // reload the manifest.
            outState.putBoolean("pha_save_instance", true);
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PHAManifest) ipChange.ipc$dispatch("getPHAManifest.()Lcom/taobao/pha/core/phacontainer/PHAManifest;",
                    new Object[]{this});
        }
        return phaManifest;
    }

    public AppWorker.WorkerJSCallback getPHAWorkerJSCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AppWorker.WorkerJSCallback) ipChange.ipc$dispatch("getPHAWorkerJSCallback.()Lcom/taobao/pha/core/app_worker/AppWorker$WorkerJSCallback;",
                    new Object[]{this});
        }
        // Created lazily and reused, so every worker script run here shares one callback and one
        // hasReportEvaluate guard.
        if (mPHAWorkerJSCallback == null) {
            mPHAWorkerJSCallback = new PHAWorkerJSCallback();
        }
        return mPHAWorkerJSCallback;
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        if (phaManifest != null) {
            // Sends phadisappear and then appdisappear to the page's JavaScript; with no manifest,
            // pause sends nothing.
            phaManifest.evaluateJavaScript(CommonUtils.getEventScriptString("phadisappear", "", null));
            phaManifest.evaluateJavaScript(CommonUtils.getEventScriptString("appdisappear", "", null));
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        // Only the first start reports stages; later starts after resuming from background do
        // nothing.
        if (hasStart) {
            return;
        }
        hasStart = true;
        // Stages collected before the first start are sent now, even those still 0, then cleared;
        // e.g. a worker that finished at 1200 before onStart is reported here as 1200, while one
        // finishing afterwards reports itself.
        reportStage("phaPageNavigationStart", navTime);
        reportStage("phaWorkerDownloadStart", workerDownloadStartTime);
        reportStage("phaWorkerEvaluateEnd", workerEvaluateEndTime);
        reportStage("phaPageCreateStart", pageCreateTime);
        navTime = 0;
        workerDownloadStartTime = 0;
        workerEvaluateEndTime = 0;
        pageCreateTime = 0;
    }

    @Override
    public Activity getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("getContext.()Landroid/app/Activity;", new Object[]{this});
        }
        // Null after onDestroy, which the lifecycle methods check before doing any work.
        return mActivity;
    }

    /*
     * 获取PHA容器的相关代理对象
     */
    @Override
    public ITabContainerProxy getContainerProxy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ITabContainerProxy) ipChange.ipc$dispatch("getContainerProxy.()Lcom/taobao/pha/core/tabcontainer/ITabContainerProxy;",
                    new Object[]{this});
        }
        return mContainerProxy;
    }

    /*
     * 获取PHA容器的性能数据
     */
    @Override
    public JSONObject getPerformanceData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getPerformanceData.()Lcom/alibaba/fastjson/JSONObject;",
                    new Object[]{this});
        }
        return performanceData;
    }


    @Override
    public void callJS(Object arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("callJS.(Ljava/lang/Object;)V",
                    new Object[]{this, arg});
            return;
        }
        if (phaManifest != null) {
            // Calls and scripts are dropped without notice when there is no manifest, such as
            // after a downgrade or onDestroy.
            phaManifest.callJS(arg);
        }
    }

    @Override
    public void evaluateJavaScript(String js) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("evaluateJavaScript.(Ljava/lang/String;)V",
                    new Object[]{this, js});
            return;
        }
        if (phaManifest != null) {
            phaManifest.evaluateJavaScript(js);
        }
    }

    /**
     * Worker callback that records when the app worker script finished running.
     */
    public class PHAWorkerJSCallback implements AppWorker.WorkerJSCallback {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onWorkerJSExecuteFinish() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onWorkerJSExecuteFinish.()V", new Object[]{this});
                return;
            }
            // Work is posted to the main looper, so hasStart, hasReportEvaluate and the stage
            // fields are only touched on the main thread whichever thread the worker finishes on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // Uptime milliseconds, the same clock as SystemClock-based stage times, and
                    // not wall-clock time.
                    long workerEvaluateEnd = SystemClock.uptimeMillis();
                    // Only the first finish counts; it is reported at once after onStart or kept
                    // for onStart before it, and also stored under workerEvaluateEnd for the
                    // onDestroy status.
                    if (!hasReportEvaluate) {
                        if (hasStart) {
                            reportStage("phaWorkerEvaluateEnd", workerEvaluateEnd);
                        } else {
                            workerEvaluateEndTime = workerEvaluateEnd;
                        }
                        hasReportEvaluate = true;
                        if (performanceData != null) {
                            performanceData.put("workerEvaluateEnd", workerEvaluateEnd);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel containerModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setContainerModelByManifest.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)V",
                    new Object[]{this, containerModel});
            return;
        }
        // Replaces the model outright with no merge, so offline resources from an earlier model
        // are not carried over here.
        this.mPHAContainerModel = containerModel;

        JSONObject performance = getPerformanceData();
        if (performance != null) {
            // The workerDownloadStart time is read from performanceData, where fastjson's
            // getLongValue yields 0 for a missing key; it is reported now after onStart or parked
            // until onStart otherwise.
            long workerDownloadStart = performance.getLongValue("workerDownloadStart");
            if (hasStart) {
                reportStage("phaWorkerDownloadStart", workerDownloadStart);
            } else {
                workerDownloadStartTime = workerDownloadStart;
            }
        }
    }

    @Override
    public void setAppManifest(String appManifest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppManifest.(Ljava/lang/String;)V", new Object[]{this, appManifest});
            return;
        }
        // manifest json格式返回
        try {
            // A JSON manifest is merged into the current model; when it names a worker source,
            // that script runs and the listeners are not called here, otherwise listeners get the
            // model and the splash view is checked.
            mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel, JSONObject.toJavaObject(JSON.parseObject(appManifest), PHAContainerModel.class));
            PHAContainerModel.AppWorker appWorker = mPHAContainerModel.worker;
            if (appWorker != null && !TextUtils.isEmpty(appWorker.source)) {
                if (phaManifest != null) {
                    phaManifest.executeWorkerScript(appWorker.source, getPHAWorkerJSCallback());
                }
            } else {
                if (mAppDataModelListener != null) {
                    mAppDataModelListener.onGetDataModel(mPHAContainerModel);
                }
                checkAndShowSplashView();
            }
        } catch (JSONException e) {
            // worker js脚本返回
            if (!TextUtils.isEmpty(appManifest) && phaManifest != null) {
                // A string that does not parse as JSON, such as a plain JavaScript body, is run
                // directly as the worker script; empty strings and a missing manifest are ignored.
                phaManifest.executeWorkerScript(appManifest, getPHAWorkerJSCallback());
            }
        }
    }

    @Override
    public boolean isActivityFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isActivityFinished.()Z", new Object[]{this})).booleanValue();
        }
        return mActivityFinished;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // 上报性能数据
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        // The performance report is sent only when the SDK supplies a monitor handler; the cleanup
        // below runs either way.
        if (monitorHandler != null && performanceData != null) {
            Map<String, String> dimensionValues = new HashMap<>();
            if (phaManifest != null) {
                // Manifest flags go into the values map as 1 or 0 so they serialise as numbers.
                performanceData.put("template", phaManifest.isWebViewTemplate ? 1 : 0);
                performanceData.put("offlineResource", phaManifest.isOfflineResourceConfigured ? 1 : 0);
                performanceData.put("manifestCacheType", phaManifest.manifestCacheType);
                performanceData.put("workerJSGetType", phaManifest.workerPrefetchType);

                // Manifest error and prefetch counters go in as string dimensions next to the
                // serialised performance map.
                if (phaManifest.errorCode != -1) {
                    dimensionValues.put("errorCode", String.valueOf(phaManifest.errorCode));
                    dimensionValues.put("errorMsg", phaManifest.errorMSG);
                }

                if (phaManifest.dataPrefetch != null) {
                    dimensionValues.put("dataPrefetchCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchCount));
                    dimensionValues.put("dataPrefetchSuccessCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchSuccessCount));
                    dimensionValues.put("dataPrefetchFailCount", Integer.toString(phaManifest.dataPrefetch.dataPrefetchFailCount));
                }
            }
            // Put after the manifest's error, so a container error replaces errorCode and errorMsg
            // when both are set.
            if (errorCode != -1) {
                dimensionValues.put("errorCode", String.valueOf(errorCode));
                dimensionValues.put("errorMsg", errorMSG);
            }
            dimensionValues.put("values", performanceData.toJSONString());
            dimensionValues.put("manifestUrl", mPageUri == null ? "" : mPageUri.toString());
            dimensionValues.put("isPreloadHit", mIsHitPreload ? "1" : "0");
            dimensionValues.put("isManifest", mIsPHAManifest ? "1" : "0");

            if (mIsHitPreload) {
                dimensionValues.put("preloadUrl", mPreloadUrl);
            }
            dimensionValues.put("currentPageUrl", mCurrentPageUrl);

            Map<String, Double> measureValues = new HashMap<>();
            // status is 1.0 when a worker evaluation end was recorded and 0 otherwise; a failed
            // read is swallowed and counts as 0.
            long workerEvaluateEnd = 0;
            try {
                workerEvaluateEnd = performanceData.getLongValue("workerEvaluateEnd");
            } catch (Throwable t) {
            }
            measureValues.put("status", workerEvaluateEnd != 0 ? 1.0 : 0);
            monitorHandler.reportMeasure("PHA", "performance", dimensionValues, measureValues);
        }

        mActivityFinished = true;
        // Tells the manager the manifest under this key is finished with before the local
        // reference is dropped.
        PHAManifestManager.getInstance().onDestroy(manifestHashCode);
        if (phaManifest != null) {
            phaManifest = null;
        }

        // Dropping these references stops later listener calls, and a null activity makes
        // onBeforeCreate, onCreate and hideSplashView return early.
        mPHAContainerModel = null;
        mAppDataListener = null;
        mAppDataModelListener = null;
        mActivity = null;
    }

    /*
     * merge之前的PHAContainerModel和之后的PHAContainerModel
     * 之后的offlineResources为空时沿用之前的
     */
    public PHAContainerModel mergePHAContainerModel(PHAContainerModel before, PHAContainerModel after) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PHAContainerModel) ipChange.ipc$dispatch("mergePHAContainerModel.(Lcom/taobao/pha/core/phacontainer/PHAContainerModel;Lcom/taobao/pha/core/phacontainer/PHAContainerModel;)Lcom/taobao/pha/core/phacontainer/PHAContainerModel;",
                    new Object[]{this, before, after});
        }
        // Either side may be null; e.g. before with 3 offline resources and after with none gives
        // after holding before's 3, while after with 1 resource keeps its own.
        if (after == null) {
            return before;
        }
        if (before == null) {
            return after;
        }

        if (after.offlineResources.size() == 0) {
            after.offlineResources = before.offlineResources;
        }

        return after;
    }

    /**
     * 判断当前页面是否为 PHA Manifest 页面
     */
    private void checkNewManifest(Uri pageUri, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNewManifest.(Landroid/net/Uri;Landroid/content/Intent;)V",
                    new Object[]{this, pageUri, intent});
            return;
        }
        // Leaves mIsPHAManifest untouched for a null or opaque URI; here pageUri is the same
        // object as mPageUri.
        if (pageUri != null && pageUri.isHierarchical()) {

            String manifestInteval = null;

            //PHA 全局总开关
            boolean isPHAEnableIntent = true;
            //判断宿主的PHA Manifest预加载是否打开，默认是打开
            boolean isPHAManifestPresetEnableIntent = true;

            if (intent != null) {
                // Both switches default to true when the intent lacks the extra.
                isPHAEnableIntent = intent.getBooleanExtra("pha_enable_manifest", isPHAEnableIntent);
                isPHAManifestPresetEnableIntent = intent.getBooleanExtra("pha_enable_manifest_preset", isPHAManifestPresetEnableIntent);
            }

            manifestInteval = mPageUri.getQueryParameter("pha_manifest");

            boolean isPHAPage = "true".equals(pageUri.getQueryParameter("pha"));
            // A pha_manifest parameter, even an empty one, counts as a preset manifest unless the
            // host turned presets off.
            boolean isManifestPreset = isPHAManifestPresetEnableIntent && manifestInteval != null;

            if (isManifestPreset) {
                IUserTrack userTrack = PHASDK.adapter().getUserTrack();
                if (userTrack != null) {
                    userTrack.updatePageStatusH5InWebView(getContext());
                }
            }

            // E.g. ?pha=true gives true, ?pha_manifest=x with presets off gives false, and
            // pha_enable_manifest=false gives false whatever the URI holds.
            mIsPHAManifest = isPHAEnableIntent && (isPHAPage || isManifestPreset);

        }
    }

    /**
     * 判断是否采用Activity的透明处理
     */
    private void checkActionBarTransparent(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkActionBarTransparent.(Landroid/net/Uri;)V",
                    new Object[]{this, uri});
            return;
        }
        // Nested containers don't own the activity window, so its features are left alone.
        if (mIsInContainer) {
            return;
        }
        if (mActivity instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mActivity;
            try {
                final String pha_navbar_transparent = uri.getQueryParameter("pha_navbar_transparent");
                String h5EnableClear = uri.getQueryParameter("pha_main_hc");
                // Content goes full screen when pha_navbar_transparent or pha_main_hc equals
                // "true".
                boolean enableContentFullScreen = TextUtils.equals(pha_navbar_transparent, Boolean.toString(true)) || TextUtils.equals(h5EnableClear, Boolean.toString(true));

                final String pha_navbar_h5_hidden_type = uri.getQueryParameter("pha_navbar_hidden");

                String pha_navbar_h5_hidden_yh = uri.getQueryParameter("wh_hckj");

                String pageConfig = uri.getQueryParameter("disableNav");
                // The bar counts as hidden for pha_navbar_hidden=true, wh_hckj=pha or
                // disableNav=YES.
                isNavigationBarHidden = TextUtils.equals(pha_navbar_h5_hidden_type, Boolean.toString(true)) ||
                        "pha".equals(pha_navbar_h5_hidden_yh) ||
                        "YES".equals(pageConfig);

                // status_bar_transparent=true makes the status bar immersive, but only when the
                // bar is hidden or content is full screen.
                if (isNavigationBarHidden || enableContentFullScreen) {
                    isImmersiveStatus = "true".equals(uri.getQueryParameter("status_bar_transparent"));
                }

                this.mIsActionBarTransparent = enableContentFullScreen;
                if (enableContentFullScreen) {
                    // Overlay mode lets content draw under the action bar; otherwise the normal
                    // support action bar is requested.
                    activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
                } else {
                    activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
                }
            } catch (Exception e) {
                // Any failure, including a null uri, falls back to the normal support action bar.
                activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
            } finally {
                // The window format becomes translucent on every path, including the fallback.
                activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }
        }
    }

    private void hideActionBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideActionBar.()V", new Object[]{this});
            return;
        }
        try {
            // Only a stand-alone AppCompat activity has its support action bar hidden; errors are
            // logged and ignored.
            if (mIsInContainer) {
                return;
            }
            if (mActivity instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) mActivity;
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        } catch (Exception e) {
            LogUtils.loge(e.toString());
        }
    }

    @Override
    public void checkAndShowSplashView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkAndShowSplashView.()V", new Object[]{this});
            return;
        }
        // Nested containers never show the splash view.
        if (mIsInContainer) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // The splash needs a fragment manager, a model, a non-empty page name and at least one
        // icon.
        if (fragmentManager != null && mPHAContainerModel != null && !TextUtils.isEmpty(mPHAContainerModel.pageName) && mPHAContainerModel.icons.size() > 0) {
            Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
            // The splash_view tag blocks a second splash when data arrives more than once.
            if (fragment != null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("pha_container_splash_view_name", mPHAContainerModel.pageName);
            bundle.putSerializable("pha_container_splash_view_icons", mPHAContainerModel.icons);
            // Added over the activity content with commitAllowingStateLoss, so it does not throw
            // if state was already saved.
            transaction.add(android.R.id.content, Fragment.instantiate(getContext(), SplashFragment.class.getName(), bundle), "splash_view").commitAllowingStateLoss();

            // The Handler uses the calling thread's looper and removes the splash after
            // splashViewTimeout milliseconds, unless hideSplashView has already done so.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    hideSplashView();
                }
            }, mPHAContainerModel.splashViewTimeout);
        }
    }

    @Override
    public void hideSplashView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideSplashView.()V", new Object[]{this});
            return;
        }
        if (mIsInContainer) {
            return;
        }
        // Removes the splash_view fragment if present; calling it with no splash showing does
        // nothing.
        Activity activity = getContext();
        if (activity != null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public FragmentManager getFragmentManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FragmentManager) ipChange.ipc$dispatch("getFragmentManager.()Landroidx/fragment/app/FragmentManager;",
                    new Object[]{this});
        }
        // The fragment manager comes from the container proxy and is null when no proxy is set.
        FragmentManager fragmentManager = null;
        ITabContainerProxy containerProxy = getContainerProxy();
        if (containerProxy != null) {
            fragmentManager = containerProxy.getTabContainerFragmentManager();
        }
        return fragmentManager;
    }

    @Override
    public boolean isNavigationBarHidden() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNavigationBarHidden.()Z", new Object[]{this})).booleanValue();
        }
        return isNavigationBarHidden;
    }

    @Override
    public boolean isImmersiveStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isImmersiveStatus.()Z", new Object[]{this})).booleanValue();
        }
        return isImmersiveStatus;
    }

    public void reportStage(String stageName, long stageTime) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reportStage.(Ljava/lang/String;J)V",
                    new Object[]{this, stageName, Long.valueOf(stageTime)});
            return;
        }
        // Each stage goes out with the page URL and, if known, the manifest cache type; nothing is
        // sent without a monitor handler.
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            String manifestUrl = mPageUri != null ? mPageUri.toString() : "";
            Map<String, Object> extra = new HashMap<>();
            extra.put("phaManifestUrl", manifestUrl);
            if (phaManifest != null) {
                extra.put("phaManifestCacheType", phaManifest.manifestCacheType);
            }
            monitorHandler.reportStage(stageName, extra, stageTime);
        }
    }

    @Override
    public boolean isPHAManifest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPHAManifest.()Z", new Object[]{this})).booleanValue();
        }
        return mIsPHAManifest;
    }

    @Override
    public boolean isInContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isInContainer.()Z", new Object[]{this})).booleanValue();
        }
        return mIsInContainer;
    }

    @Override
    public View getRootView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getRootView.()Landroid/view/View;", new Object[]{this});
        }
        // The base container has no view of its own and returns null.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    @Override
    public void onFPSCommitData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFPSCommitData.()V", new Object[]{this});
        }
    }

    @Override
    public void onPageRenderFinished() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageRenderFinished.()V", new Object[]{this});
        }
    }
}
