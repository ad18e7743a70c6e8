/*
 * Hosts a Weex page inside a live-room container and reports its loading to monitoring.
 * onCreateView builds the TBLiveWeexView and attaches two listeners. Those listeners clear
 * mLoading, forward results to mRenderLisener, and send tracking events measured from
 * mStartLoadTime. renderByUrl and renderWithConfig start a load. Lifecycle callbacks, visibility
 * changes, messages and component events are sent to the page as global events, with the
 * TBLiveWVPlugin prefix rewritten to TBLiveWeex. onCreateView must run first: every other method
 * checks mWeexView for null and does nothing without it, and after onDestroy clears it they do
 * nothing again.
 */
package com.taobao.taolive.room.mediaplatform.container.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.ui.weex.ITBLiveWXTemplateRenderListener;
import com.taobao.taolive.room.ui.weex.TBLiveWeexView;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container subclass whose page is a TBLiveWeexView; each method first checks the static $ipChange
 * and, when it holds an IpChange, forwards the call to ipc$dispatch with a signature string and
 * its arguments instead of running the body.
 */
public class WeexContainer extends AbsContainer {
    /**
     * Static dispatch hook shared by all instances; while it is null every method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG;
    /**
     * Set only in onCreateView and cleared in onDestroy; outside that window the render, event and
     * lifecycle methods skip their view work.
     */
    private TBLiveWeexView mWeexView;
    /**
     * Read only in onCreateView, so it must be stored before the view is created for the view to
     * receive it.
     */
    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;

    public WeexContainer(Context context, ViewGroup viewGroup, Map<String, String> utParams, Map<String, String> styleParams, String sceneType) {
        super(context, viewGroup, utParams, styleParams, sceneType);
    }

    static {
        TAG = "WeexContainer";
    }

    /**
     * Only stores the delegate; a view that already exists is not updated by this call.
     */
    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate tLiveWXAnalyzerDelegate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wxAnalyzerDelegate = tLiveWXAnalyzerDelegate;
        } else {
            ipChange.ipc$dispatch("setWXAnalyzerDelegate.(Lcom/taobao/taolive/room/ui/weex/TLiveWXAnalyzerDelegate;)V", new Object[]{this, tLiveWXAnalyzerDelegate});
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public View onCreateView(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call builds a fresh view and replaces the field; the returned view is what the
            // base container places into its layout.
            this.mWeexView = new TBLiveWeexView(this.mContext);
            this.mWeexView.setWXAnalyzerDelegate(this.wxAnalyzerDelegate);
            this.mWeexView.setWeexContainer(this);
            // Load outcome listener: both callbacks clear mLoading before notifying mRenderLisener
            // so the listener sees the container as no longer loading.
            this.mWeexView.registerITBLiveWeexRenderListener(new ITBLiveRenderListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.taolive.room.ui.weex.ITBLiveRenderListener
                public void renderSuccess(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi(WeexContainer.TAG, "renderSuccess-------");
                        WeexContainer.this.mLoading = false;
                        if (WeexContainer.this.mRenderLisener != null) {
                            WeexContainer.this.mRenderLisener.renderSuccess(view);
                        }
                        // Runs after the external listener has been told of success.
                        WeexContainer.this.showEnterAnimationIfNecessary(null);
                        // getUTParams may return null, so a new map is used then; keys put below
                        // go into whatever map it returns.
                        Map<String, String> uTParams = WeexContainer.this.getUTParams();
                        if (uTParams == null) {
                            uTParams = new HashMap<>();
                        }
                        uTParams.put("action", "weex_load");
                        uTParams.put("success", "true");
                        uTParams.put("url", WeexContainer.this.mUrl);
                        // Elapsed time since the load started, e.g. started at 1000 ms and
                        // succeeded at 1350 ms gives "350".
                        uTParams.put("loadTime", String.valueOf(System.currentTimeMillis() - WeexContainer.this.mStartLoadTime));
                        TrackUtils.trackClick4Monitor(WeexContainer.this.mSceneType, uTParams);
                        return;
                    }
                    ipChange2.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, view});
                }

                @Override // com.taobao.taolive.room.ui.weex.ITBLiveRenderListener
                public void renderError(String errorCode, String errorMsg) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        TLiveAdapter.getInstance().getTLogAdapter().logi(WeexContainer.TAG, "renderError-------" + errorMsg);
                        WeexContainer.this.mLoading = false;
                        if (WeexContainer.this.mRenderLisener != null) {
                            WeexContainer.this.mRenderLisener.renderError(errorCode, errorMsg);
                        }
                        // A non-empty code that is not one of the three download codes is logged
                        // and forwarded but not tracked; an empty or null code is tracked below as
                        // a render failure instead of a load failure.
                        if (!TextUtils.isEmpty(errorCode)) {
                            // Only bundle download failures are reported as load errors
                            if (errorCode.equals(WXErrorCode.WX_KEY_EXCEPTION_JS_DOWNLOAD.getErrorCode())
                                    || errorCode.equals(WXErrorCode.WX_KEY_EXCEPTION_JS_DOWNLOAD_FAILED.getErrorCode())
                                    || errorCode.equals(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
                                Map<String, String> uTParams = WeexContainer.this.getUTParams();
                                if (uTParams == null) {
                                    uTParams = new HashMap<>();
                                }
                                uTParams.put("action", "weex_load");
                                uTParams.put("success", "false");
                                uTParams.put("errorCode", errorCode);
                                uTParams.put("errorMsg", errorMsg);
                                uTParams.put("url", WeexContainer.this.mUrl);
                                TrackUtils.trackClick4Monitor(WeexContainer.this.mSceneType, uTParams);
                            }
                        } else {
                            // Empty code case: the failure is reported with action weex_render
                            // rather than weex_load.
                            Map<String, String> uTParams = WeexContainer.this.getUTParams();
                            if (uTParams == null) {
                                uTParams = new HashMap<>();
                            }
                            uTParams.put("action", "weex_render");
                            uTParams.put("success", "false");
                            uTParams.put("errorCode", errorCode);
                            uTParams.put("errorMsg", errorMsg);
                            uTParams.put("url", WeexContainer.this.mUrl);
                            TrackUtils.trackClick4Monitor(WeexContainer.this.mSceneType, uTParams);
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
                }
            });
            // Template render listener: it tracks render time and success only, and leaves
            // mLoading and mRenderLisener untouched.
            this.mWeexView.registerTBLiveWeexTemplateRenderListener(new ITBLiveWXTemplateRenderListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.taolive.room.ui.weex.ITBLiveWXTemplateRenderListener
                public void templateRenderSuccess() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        Map<String, String> uTParams = WeexContainer.this.getUTParams();
                        if (uTParams == null) {
                            uTParams = new HashMap<>();
                        }
                        // Measured from the same mStartLoadTime as loadTime, e.g. start at 1000 ms
                        // and template done at 1200 ms gives "200".
                        uTParams.put("renderTime", String.valueOf(System.currentTimeMillis() - WeexContainer.this.mStartLoadTime));
                        uTParams.put("action", "weex_render");
                        uTParams.put("success", "true");
                        uTParams.put("url", WeexContainer.this.mUrl);
                        TrackUtils.trackClick4Monitor(WeexContainer.this.mSceneType, uTParams);
                        return;
                    }
                    ipChange2.ipc$dispatch("templateRenderSuccess.()V", new Object[]{this});
                }
            });
            return this.mWeexView;
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Ljava/util/Map;)Landroid/view/View;", new Object[]{this, map});
    }

    /**
     * Sends the event name unchanged, with no prefix rewrite, unlike the lifecycle and message
     * paths.
     */
    public void fireEvent(String eventName, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexView tBLiveWeexView = this.mWeexView;
            if (tBLiveWeexView != null) {
                tBLiveWeexView.fireGlobalEvent(eventName, map);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("fireEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, eventName, map});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void renderByUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexView tBLiveWeexView = this.mWeexView;
            if (tBLiveWeexView != null) {
                TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexContainer: render---" + url);
                this.mWeexView.createWeexComponent(url, null);
                // mLoading and mStartLoadTime are set after the component is requested, and the
                // render listeners read them when they fire.
                this.mLoading = true;
                this.mStartLoadTime = System.currentTimeMillis();
                Map<String, String> uTParams = getUTParams();
                if (uTParams == null) {
                    uTParams = new HashMap<>();
                }
                uTParams.put("action", "weex_startload");
                uTParams.put("success", "true");
                uTParams.put("url", this.mUrl);
                TrackUtils.trackClick4Monitor(this.mSceneType, uTParams);
            }
        } else {
            ipChange.ipc$dispatch("renderByUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    /**
     * Reached here only from renderWithConfig, which sets mUrl first so the tracked url matches
     * the url argument.
     */
    private void renderByUrlWithConfig(String url, Map<String, String> map, WXRenderStrategy wXRenderStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveWeexView tBLiveWeexView = this.mWeexView;
            if (tBLiveWeexView != null) {
                // Passes the options map and strategy through to the view along with the url.
                tBLiveWeexView.createWeexComponentWithConfig(url, map, wXRenderStrategy);
                this.mLoading = true;
                this.mStartLoadTime = System.currentTimeMillis();
                Map<String, String> uTParams = getUTParams();
                if (uTParams == null) {
                    uTParams = new HashMap<>();
                }
                uTParams.put("action", "weex_startload");
                uTParams.put("success", "true");
                uTParams.put("url", this.mUrl);
                TrackUtils.trackClick4Monitor(this.mSceneType, uTParams);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("renderByUrlWithConfig.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/weex/common/WXRenderStrategy;)V", new Object[]{this, url, map, wXRenderStrategy});
    }

    /**
     * Entry point for configured loads: it stores mUrl first, so tracking inside
     * renderByUrlWithConfig reports this url. It then starts the load and arms a timeout message
     * on mWeakHandler.
     */
    public final void renderWithConfig(String url, Map<String, String> map, WXRenderStrategy wXRenderStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mUrl = url;
            // A non-null caller map is written to directly, so the caller sees the added
            // isStaticRender key.
            if (map == null) {
                map = new HashMap<>();
            }
            // Concatenation turns the boolean into the string "true" or "false", since the map
            // holds only strings.
            map.put("isStaticRender", TBLiveGlobals.isStaticRender() + "");
            renderByUrlWithConfig(url, map, wXRenderStrategy);
            // Reset after the load is requested, so each call starts with mRenderSuccess false.
            this.mRenderSuccess = false;
            // Removing any pending message 1000 first keeps only one timeout queued, so a repeated
            // call restarts the mMaxLoadTime countdown instead of adding a second one.
            this.mWeakHandler.removeMessages(1000);
            this.mWeakHandler.sendEmptyMessageDelayed(1000, this.mMaxLoadTime);
            return;
        }
        ipChange.ipc$dispatch("renderWithConfig.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/weex/common/WXRenderStrategy;)V", new Object[]{this, url, map, wXRenderStrategy});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onMessageReceived(String msgType, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "WeexContainer onMessageReceived msgType= " + msgType + " message = " + message);
            if (!TextUtils.isEmpty(msgType) && msgType.contains("TBLiveWVPlugin")) {
                // e.g. "TBLiveWVPlugin.Event.foo" becomes "TBLiveWeex.Event.foo"; names without
                // the prefix pass through, and a null or empty type skips the rewrite.
                msgType = msgType.replace("TBLiveWVPlugin", "TBLiveWeex");
            }
            TBLiveWeexView tBLiveWeexView = this.mWeexView;
            if (tBLiveWeexView != null) {
                tBLiveWeexView.fireGlobalEvent(msgType, JsonUtils.jsonToMap(message));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onMessageReceived.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, msgType, message});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onContainerVisibilityChanged(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onContainerVisibilityChanged(visible);
            if (this.mWeexView != null) {
                String eventName = "TBLiveWVPlugin.Event.container.show";
                if (!visible) {
                    eventName = "TBLiveWVPlugin.Event.container.hide";
                }
                TBLiveWeexView tBLiveWeexView = this.mWeexView;
                // Sends "TBLiveWeex.Event.container.show" when visible, otherwise
                // "TBLiveWeex.Event.container.hide".
                tBLiveWeexView.fireGlobalEvent(eventName.replace("TBLiveWVPlugin", "TBLiveWeex"), null);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onContainerVisibilityChanged.(Z)V", new Object[]{this, new Boolean(visible)});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            if (this.mWeexView != null) {
                this.mWeexView.fireGlobalEvent("TBLiveWVPlugin.Event.live.active".replace("TBLiveWVPlugin", "TBLiveWeex"), null);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            if (this.mWeexView != null) {
                this.mWeexView.fireGlobalEvent("TBLiveWVPlugin.Event.live.inactive".replace("TBLiveWVPlugin", "TBLiveWeex"), null);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            TBLiveWeexView tBLiveWeexView = this.mWeexView;
            if (tBLiveWeexView != null) {
                tBLiveWeexView.destroy();
                this.mWeexView = null;
            }
            this.mRenderLisener = null;
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onRenderSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onRenderSuccess.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onRenderTimeOut() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onRenderTimeOut.()V", new Object[]{this});
    }

    @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer
    public void onEvent(String eventName, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onEvent(eventName, obj);
            if (this.mWeexView != null) {
                String globalEventName = "TBLiveWVPlugin.Event.component".replace("TBLiveWVPlugin", "TBLiveWeex");
                Map<String, Object> map = null;
                if (obj != null && (obj instanceof String)) {
                    try {
                        // Parsing into JSONObject only checks that the string is a JSON object; if
                        // it throws, map stays null and the original string is kept as the data.
                        new JSONObject((String) obj);
                        map = JsonUtils.jsonToMap((String) obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("eventName", eventName);
                if (obj != null) {
                    if (map != null) {
                        obj = map;
                    }
                    hashMap.put("data", obj);
                }
                this.mWeexView.fireGlobalEvent(globalEventName, hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, obj});
    }

    // Routes super calls requested by the hot-patch runtime, keyed by the hash of the method signature
    public static Object ipc$super(WeexContainer weexContainer, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1512649357:
                    weexContainer.super$onResume();
                    return null;
                case -1504501726:
                    weexContainer.super$onDestroy();
                    return null;
                case -1014400728:
                    weexContainer.super$onEvent((String) args[0], args[1]);
                    return null;
                case -982140627:
                    weexContainer.super$onContainerVisibilityChanged((Boolean) args[0]);
                    return null;
                case 797441118:
                    weexContainer.super$onPause();
                    return null;
                default:
                    // The message includes the method name, its hash and the class path, so a
                    // missing case can be traced.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/room/mediaplatform/container/weex/WeexContainer"));
            }
        } catch (Throwable throwable) {
            // rethrow$ never returns; the throw statement here only satisfies the compiler.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause, because T is
        // inferred as an unchecked type at the call site. The declared return type lets callers
        // write it after throw.
        throw (T) throwable;
    }

    /**
     * Three render modes; this enum carries its own dispatch hook like the outer class.
     */
    public enum RenderStrategy {
        APPEND_ASYNC,
        APPEND_ONCE,
        DATA_RENDER;

        public static transient volatile IpChange $ipChange;

        /**
         * Has no cases, so every call ends in an InstantReloadException rethrown unchecked.
         */
        public static Object ipc$super(RenderStrategy renderStrategy, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/taolive/room/mediaplatform/container/weex/WeexContainer$RenderStrategy"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        /**
         * Same unchecked rethrow as the outer class, repeated because the enum is a separate
         * static scope.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Gives ipc$super a way to run the AbsContainer version of onResume, skipping this class's
     * override.
     */
    private void super$onResume() {
        super.onResume();
    }

    /**
     * Runs only the base onDestroy, leaving the view and listener fields untouched.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs only the base onEvent, without firing the component event to the page.
     */
    private void super$onEvent(String eventName, Object obj) {
        super.onEvent(eventName, obj);
    }

    /**
     * Runs only the base visibility handling, without sending the show or hide event.
     */
    private void super$onContainerVisibilityChanged(boolean visible) {
        super.onContainerVisibilityChanged(visible);
    }

    /**
     * Runs only the base onPause, without sending the inactive event.
     */
    private void super$onPause() {
        super.onPause();
    }
}
