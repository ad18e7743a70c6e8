/*
 * Hosts a tab container from PHAContainer inside an AppCompatActivity, forwarding lifecycle calls
 * to it and recording load timings for the manifest URI passed in the intent data. onCreate notes
 * a start time, registers for PHASDK events and builds the container before super.onCreate.
 * uploadPerformanceLog runs on stop and seven seconds after first focus. When pre-rendering was
 * active it reports once, guarded by isUploadPreRender. On destroy, the static flags isOnActive
 * and isPreRendered decide whether preRender warms the configured pre-render URL on another
 * activity for the next launch.
 */
package telnenor.com.unwpha.ui;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwetaologger.H5PerformanceLogger;
import telnenor.com.unwpha.PHAContainer;
import telnenor.com.unwpha.PHARouter;
import telnenor.com.unwpha.adapt.webview.prerender.PreInitCallback;
import telnenor.com.unwpha.adapt.webview.prerender.PreRenderManager;
import telnenor.com.unwpha.model.PHAItemInfo;
import telnenor.com.unwpha.tool.SystemBarDecorator;
import telnenor.com.unwpha.tool.TBStatusBarUtils;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.taobao.pha.core.EventTarget;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * PHA 容器承载 Activity，负责启动、性能上报以及退出后的预渲染触发。
 */
public class PHAActivity extends AppCompatActivity implements EventTarget.IEventListener, ITabContainerProxy {
    private static final String TAG = "PHAActivity";
    /**
     * Stays true until the first focus gain, so the focus timestamp and the delayed upload happen
     * once per instance.
     */
    private boolean isEnter = true;
    /**
     * Set at first focus and used as the reported first-screen time when it is later than
     * lastFSPTime.
     */
    private long onWindowFocusTimestamp;
    public String originH5Url;

    /**
     * Taken from the intent data; when null or empty, no load timings are sent.
     */
    private Uri mManifestUri;

    // 预热为 首页（tab）进入的Activity
    private static Activity hostHomeContextAct;
    /**
     * Set on the first upload made while pre-rendering was active, so later calls from onStop or
     * the delayed runnable return early.
     */
    private boolean isUploadPreRender = false;

    public SystemBarDecorator systemBarDecorator;

    /**
     * Static; set in onCreate and cleared in onDestroy, and preRender does nothing while it is
     * true.
     */
    public static boolean isOnActive;

    public long onCreateTime;
    /**
     * Only read in this class, as the default first-screen time that uploadPerformanceLog reports.
     */
    public static long lastFSPTime;

    /**
     * Static; true after a successful triggerRender, so onDestroy does not start another
     * pre-render until an instance is destroyed while the manager's isPreRender flag is set.
     */
    private static boolean isPreRendered;
    /**
     * 存放当前PHA应用的所有pages
     */
    private ITabContainer mPHATabContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isOnActive = true;
        onCreateTime = System.currentTimeMillis();
        // The listener is removed again in onDestroy; without that removal the SDK would keep
        // calling this activity after it is gone.
        initPHAEventListener();
        mManifestUri = getIntent().getData();
        Log.i(TAG, "Manifest uri: " + mManifestUri);
        if(mManifestUri != null && !TextUtils.isEmpty(mManifestUri.toString())){
            // Starts the load record keyed by the manifest URL; monitorWebviewLoad and
            // monitorEndLoadWithUT later add to the same key.
            H5PerformanceLogger.monitorStartLoad(mManifestUri.toString(), onCreateTime);
        }


        originH5Url = getIntent().getStringExtra("origin_h5_url");

        // The container is created and given onBeforeCreate before super.onCreate, and its
        // onCreate runs only after the system bars are set up.
        mPHATabContainer = PHAContainer.createPHATabContainer(this);
        mPHATabContainer.onBeforeCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        systemBarDecorator = new SystemBarDecorator(this);
        // isImmersiveStatus asks the container, so the container must exist here; otherwise this
        // always falls to the non-immersive branch.
        if(isImmersiveStatus()) {
            systemBarDecorator.enableImmersiveStatusBar();
        } else {
            // Applies a fully transparent colour with the false flag when the container does not
            // want an immersive status bar.
            systemBarDecorator.enableImmersiveStatus("#00000000", false);
        }

        mPHATabContainer.onCreate(savedInstanceState);

        // 无网络时覆盖一层提示
        if (!NetworkUtil.isConnectInternet(getApplicationContext())) {
            // Covers the whole content area with a white full-size label; it is added once and
            // never removed in this class.
            FrameLayout pghView = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
            if (pghView != null) {
                TextView textView = new TextView(this);
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setText("无法连接到网络");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                pghView.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Returns false whenever the container is null, for example after onDestroy has cleared it.
     */
    public boolean isImmersiveStatus() {
        if(mPHATabContainer != null) {
            return mPHATabContainer.isImmersiveStatus();
        }
        return false;
    }

    public void initPHAEventListener() {
        PHASDK.instance().addEventListener(this);
    }

    @Override
    public ITabContainer getTabContainer() {
        return this.mPHATabContainer;
    }

    @Override
    public FragmentManager getTabContainerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void initPageHeader(int rows, String param, String phaAppId) {
        Log.i(TAG, "init page header: " + rows);
    }

    /**
     * 选择某个页面
     */
    @Override
    public void selectPage(int rows, String type, String from) {
        Log.i(TAG, "select page, index: " + rows);
    }

    @Override
    public int getStatusBarHeight() {
        // Reports 0 when not immersive, or below API 19 unless TBStatusBarUtils matches one of its
        // two device checks; otherwise the height comes from the decorator config.
        if (((Build.VERSION.SDK_INT < 19) && (!TBStatusBarUtils.isMIUIDevice()) && (!TBStatusBarUtils.isMeizuDevice())) || !isImmersiveStatus()) {
            return 0;
        }
        if(getSystemBarDecorator() != null && getSystemBarDecorator().getConfig() != null) {
            return getSystemBarDecorator().getConfig().getStatusBarHeight();
        } else {
            return 0;
        }
    }

    /**
     * Creates the decorator lazily in case it is asked for before onCreate has assigned it.
     */
    public SystemBarDecorator getSystemBarDecorator() {
        if(systemBarDecorator == null) {
            systemBarDecorator = new SystemBarDecorator(this);
        }
        return systemBarDecorator;
    }

    @Override
    public void selectTab(int i, String s, String s1, boolean b) {
        Log.d(TAG, "select tab, index: " + i);
    }

    public void downgradeJumpOriginH5Url(String s, boolean finish) {
        // Does nothing without an origin URL, so the activity stays open even if finish is
        // requested.
        if(TextUtils.isEmpty(originH5Url)) {
            return;
        }
        PHARouter.downgradeJumpH5Url(originH5Url);
        if(finish) {
            // Zero animations remove the exit transition, so the jump to the H5 page shows no
            // close animation.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!NetworkUtil.isConnectInternet(getApplicationContext())) {
            // Shown on every resume while offline, in addition to the overlay added in onCreate.
            Toast.makeText(getApplicationContext(), "无法连接到网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uploads on stop as well, for the case where the activity leaves before the seven-second
        // delayed upload runs.
        uploadPerformanceLog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before preRender is called below; preRender returns at once while this is true.
        isOnActive = false;
        PHASDK.instance().removeEventListener(this);

        if (mPHATabContainer != null)
            mPHATabContainer.onDestroy();

        mPHATabContainer = null;

        // A set manager flag means this launch used a pre-rendered page, so isPreRendered is
        // cleared to let a fresh pre-render start. For example, with a configured URL, isPreRender
        // true leads to isPreRendered false and then a call to preRender.
        if(PreRenderManager.getInstance().isPreRender){
            isPreRendered = false;
        }
        // Reset after it has been read, so the next instance starts from a not-pre-rendered state.
        PreRenderManager.getInstance().isPreRender = false;

        if(enablePreRender() && !isPreRendered) {
            preRender();
        }
    }

    public boolean enablePreRender() {
        // True only when a pre-render config exists and its url is non-empty.
        PHAItemInfo phaItemInfo = PHARouter.getPreRenderConfig();
        if(phaItemInfo != null && !TextUtils.isEmpty(phaItemInfo.url)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isEnter) {
            isEnter = false;
            onWindowFocusTimestamp = System.currentTimeMillis();
            LogUtils.logd("PHAActivity","print_monitor_pageload:  onWindowFocusChanged： " + hasFocus + ",  " + (onWindowFocusTimestamp - onCreateTime));
            // The no-argument Handler posts to the current thread's looper; the upload is skipped
            // if the activity is already finishing.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    if(!isFinishing()) {
                        uploadPerformanceLog();
                    }
                }
            }, 7000);
        }
    }

    public void uploadPerformanceLog() {
        // Returns early after a pre-render upload; when pre-rendering was not active, each call
        // only logs.
        if(isUploadPreRender) {
            return;
        }

        if(mManifestUri != null && !TextUtils.isEmpty(mManifestUri.toString())) {
            String prefix = "";
            String fspUrl = mManifestUri.toString();
            long monitorFSPTime = lastFSPTime;
            if (PreRenderManager.getInstance().isPreRender) {
                // Example: focus at 1500 and lastFSPTime 1200 gives prefix "Pre_" and time 1500,
                // and HitPercent is reported. With lastFSPTime 2000, the plain URL is used with
                // time 2000.
                if (onWindowFocusTimestamp > lastFSPTime) {
                    prefix = "Pre_";
                    LogUtils.logd("PHAActivity", "uploadPerformanceLog  print_monitor_pageload:  hit  preRender");
                    monitorPreRenderUT(KEY_HIT_PERCENT);
                    monitorFSPTime = onWindowFocusTimestamp;
                } else {
                    LogUtils.logd("PHAActivity", "uploadPerformanceLog  print_monitor_pageload:  hit  preRender is loading");
                }

                // Set before reporting, so the end-load and UsePercent events are sent at most
                // once per instance.
                isUploadPreRender = true;

                // A time of 0 means nothing is known, so the end-load event is skipped while
                // UsePercent is still reported.
                if (monitorFSPTime > 0) {
                    LogUtils.logd("PHAActivity", "uploadPerformanceLog   print_monitor_pageload:  " + prefix + fspUrl + ",   " + monitorFSPTime);
                    H5PerformanceLogger.monitorEndLoadWithUT(prefix + fspUrl, monitorFSPTime);
                }

                monitorPreRenderUT(KEY_USE_PERCENT);
            } else {
                LogUtils.logd("PHAActivity", "uploadPerformanceLog  print_monitor_pageload:  not hit  preRender");
            }
        }
    }

    @Override
    public void onEvent(EventTarget.Event event) {
        LogUtils.logd(TAG, "onEvent: " + event.eventName + ", " + event.timestamp + ", " + event.data.toString());
        // Only "webviewstart" events are used; they record the webview start time against the
        // manifest URL.
        if("webviewstart".equals(event.eventName)){
            if(mManifestUri != null && !TextUtils.isEmpty(mManifestUri.toString())){
                H5PerformanceLogger.monitorWebviewLoad(mManifestUri.toString(), event.timestamp);
            }
        }
    }

    /**
     * The stored activity is kept in a static field and used for every later pre-render.
     */
    public static void initHomeContextAct(Activity homeContextAct) {
        hostHomeContextAct = homeContextAct;
    }

    public static void preRender() {
        if(isOnActive) {
            return;
        }
        Activity activity = hostHomeContextAct;
        // Without a stored activity, the router's current activity is used. If it is finishing,
        // the back stack supplies another one.
        if(hostHomeContextAct == null) {
            IRouter router = UNWManager.getInstance().getService(IRouter.class);
            if (router != null && router.getCurrentActivity() != null) {
                activity = router.getCurrentActivity();
                if(activity.isFinishing()) {
                    ArrayList<WeakReference<Activity>> backStacks = router.getBackStack();
                    if (backStacks != null && !backStacks.isEmpty()) {
                        Activity finishing = activity;
                        // Keeps the last live entry that differs from the finishing one. For a
                        // stack [A, B, C] with C finishing, activity ends as B.
                        for (WeakReference<Activity> ref : backStacks) {
                            if (ref.get() != null && finishing != ref.get()) {
                                activity = ref.get();
                            }
                        }
                    }
                }
            }

        }

        if(activity == null) {
            return;
        }

        PHAItemInfo preRenderItem = PHARouter.getPreRenderConfig();
        if(preRenderItem != null && !TextUtils.isEmpty(preRenderItem.url)) {
            Log.d(TAG_PRE_RENDER,"start preRender url:  " + preRenderItem.url);

            // Only the log uses this result; the callbacks just log and accept every type and
            // parameter.
            boolean result = PreRenderManager.getInstance().addPreInitWeb(preRenderItem.url, activity, new PreInitCallback() {
                @Override
                public boolean resolveParameter(String type, Map<String, String> result) {
                    Log.d(TAG_PRE_RENDER,"resolveParameter:  " + type + "， " + result.toString());
                    return true;
                }

                @Override
                public boolean resolveType(CallbackType type) {
                    Log.d(TAG_PRE_RENDER,"resolveType:  " + type.name());
                    return true;
                }

                @Override
                public void onPreload(CallbackType type, HashMap<String, String> args) {
                    Log.d(TAG_PRE_RENDER,"onPreload:  " + type.name() + ",  " + args.toString());
                }
            });

            if(result){
                Log.d(TAG_PRE_RENDER,"addResult:  OK");
            }

            // Passes the same URL twice; only a true result here marks the pre-render as done and
            // reports the Open event.
            result = PreRenderManager.getInstance().triggerRender(preRenderItem.url, preRenderItem.url, activity, new PreInitCallback() {
                @Override
                public boolean resolveParameter(String type, Map<String, String> result) {
                    Log.d(TAG_PRE_RENDER,"triggerRender.resolveParameter:  " + type + "， " + result.toString());
                    return true;
                }

                @Override
                public boolean resolveType(CallbackType type) {
                    Log.d(TAG_PRE_RENDER,"triggerRender.resolveType:  " + type.name());
                    return true;
                }

                @Override
                public void onPreload(CallbackType type, HashMap<String, String> args) {
                    Log.d(TAG_PRE_RENDER,"triggerRender.onPreload:  " + type.name() + ",  " + args.toString());
                }
            });

            if(result) {
                isPreRendered = true;
                monitorPreRenderUT(KEY_OPEN);
                Log.d(TAG_PRE_RENDER,"triggerResult:  OK");
            }
        } else {
            Log.d(TAG_PRE_RENDER,"preRenderItem = null  ");
        }
    }

    /**
     * Suffixes for the control names that monitorPreRenderUT sends.
     */
    private static final String KEY_OPEN = "Open";
    private static final String KEY_USE_PERCENT = "UsePercent";
    private static final String KEY_HIT_PERCENT = "HitPercent";
    private static final String TAG_PRE_RENDER = "unwpha.pre_render";

    private static void monitorPreRenderUT(String key) {
        // Sends a click on "Page_PreRender" named "Button-" plus the key, such as
        // "Button-HitPercent". Nothing is sent when the IUTAction service is absent.
        IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
        if(iUTAction != null) {
            String page = "Page_PreRender";
            String ctrlName = "Button-" + key;
            iUTAction.ctrlClicked(page, ctrlName);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
