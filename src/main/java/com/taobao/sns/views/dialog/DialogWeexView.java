/*
 * Hosts a Weex page inside this FrameLayout for a dialog, loaded either from a URL or from a JS
 * bundle string. Each load first calls createWxSdkInstance, which cancels pending posts and
 * replaces the WXSDKInstance, then posts a runnable on mHandler that starts the render. The
 * instance reports back through onViewCreated, onRenderSuccess and onException, which fill the
 * view and notify both the optional VesselViewCallBack and the base class. Lifecycle,
 * appear/disappear and scroll events are forwarded between the host and the current instance. Most
 * methods first check the static $ipChange and, when it is set, hand their call to it and skip
 * their own body.
 */
package com.taobao.sns.views.dialog;

import telnenor.com.unwweex.etaovessel.UNWWeexView;
import telnenor.com.unwweex.etaovessel.VesselViewCallBack;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.base.VesselCallbackManager;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.Utils;
import com.taobao.vessel.utils.VesselConstants;
import com.taobao.vessel.utils.VesselType;
import com.taobao.vessel.weex.VesselWeexModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.view.WXScrollView;

import java.util.HashMap;
import java.util.Map;

public class DialogWeexView extends VesselBaseView implements IWXRenderListener, WXScrollView.WXScrollViewListener {

    /**
     * When non-null, the methods that check it pass the call, with this and the arguments, to it
     * and skip their own body; methods with a result return its result, cast.
     */
    public transient static volatile IpChange $ipChange;
    private static final String TAG = UNWWeexView.class.getSimpleName();
    /**
     * Set through setCurrentActivity and read only by WxJsBundleRunnable, which skips a URL render
     * when this activity counts as destroyed.
     */
    public Activity currentActivity;
    /**
     * Set true by onRenderSuccess and not reset in this class; gates onAppear and onDisappear, so
     * an instance that has not rendered gets no appear events.
     */
    private boolean isViewLoaded = false;
    /**
     * URL of the last loadUrl call; passed as the page name to renderByUrl and reported to
     * onLoadFinish.
     */
    public String mRequestUrl;
    /**
     * Current Weex instance; replaced on every load by createWxSdkInstance, and left in place by
     * onDestroy.
     */
    public WXSDKInstance mTBWXSDKInstance;
    private View weexView;
    private VesselViewCallBack callBack;
    /**
     * Created with the constructing thread's looper, so renders run later on that thread; its
     * queue is cleared on every reload and on destroy, which drops renders not yet started.
     */
    private Handler mHandler = new Handler();
    /**
     * Last bundle passed to loadData, kept so refresh can render it again.
     */
    private String mOriginJsBundleData;

    public DialogWeexView(Context context) {
        this(context, null);
    }

    public DialogWeexView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the vessel module is registered each time a view is built.
     */
    public DialogWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initModule();
    }

    public void setCurrentActivity(Activity currentActivity) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCurrentActivity.(Landroid/app/Activity;)V", new Object[]{this, currentActivity});
            return;
        }

        this.currentActivity = currentActivity;
    }

    private void initModule() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initModule.()V", new Object[]{this});
            return;
        }

        try {
            // A WXException is only printed, so construction never fails on the registration.
            WXSDKEngine.registerModule("vessel", VesselWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fireEvent(String event, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("fireEvent.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, event, data});
            return;
        }

        // Without an instance, for example before the first load, the event is dropped.
        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.fireGlobalEventCallback(event, data);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, instance, view});
            return;
        }

        // Replaces whatever was shown before with the new root, filling this FrameLayout.
        removeAllViews();
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        weexView = view;
        // A page whose instance has no scroll view tells the listener that scrolling is off.
        if (mTBWXSDKInstance != null && mScrollViewListener != null && mTBWXSDKInstance.getScrollView() == null) {
            mScrollViewListener.onScrollEnabled(weexView, false);
        }
    }

    @Override
    public void loadUrl(String url, Object params) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadUrl.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, url, params});
            return;
        }

        // The URL is kept as both request and original URL; with params it lets refresh repeat
        // this load.
        mRequestUrl = url;
        mOriginUrl = url;
        mOriginParams = params;
        // Must run before the post below: it clears mHandler's queue, which would cancel a render
        // posted earlier.
        createWxSdkInstance();
        if (callBack != null) {
            // weexView is still the previous page's view, or null, because the new instance has
            // not created one yet.
            callBack.onLoadStart(weexView, url);
        }
        onLoadStart();
        // The derived template address is what the runnable fetches, while the URL as given goes
        // into options as bundleUrl.
        String weexPath = Utils.getWeexTemplateUrl(url);

        Map options = new HashMap();
        options.put("bundleUrl", mRequestUrl);

        if (mHandler != null) {
            mHandler.post(new WxJsBundleRunnable(weexPath, options));
        }
    }

    @Override
    public void loadData(VesselType type, String jsDataString, Map options) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("loadData.(Lcom/taobao/vessel/utils/VesselType;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, type, jsDataString, options});
            return;
        }

        // Stored even when null, so with no URL a later refresh returns false.
        mOriginJsBundleData = jsDataString;
        createWxSdkInstance();
        // A null bundle is reported as an error; an empty one goes on to startWxRender, which
        // ignores it without any callback.
        if (jsDataString == null) {
            if (callBack != null) {
                callBack.onLoadError(new VesselError("load error", "data is null", VesselConstants.WEEX_TYPE));
            }
        } else {
            startWxRender(jsDataString, options);
        }
    }

    public void setCallBack(VesselViewCallBack callBack) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setCallBack.(Lalimama/com/unwweex/etaovessel/VesselViewCallBack;)V", new Object[]{this, callBack});
            return;
        }

        this.callBack = callBack;
    }

    @Override
    public boolean refresh(Object object) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("refresh.(Ljava/lang/Object;)Z", new Object[]{this, object})).booleanValue();
        }

        // A URL wins over stored data: whenever mOriginUrl is non-empty it is reloaded, even if
        // loadData ran later. Returns false when neither is set, for example before any load.
        if (!TextUtils.isEmpty(mOriginUrl)) {
            loadUrl(mOriginUrl, mOriginParams);
            return true;
        } else if (!TextUtils.isEmpty(mOriginJsBundleData)) {
            loadData(mOriginJsBundleData);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void releaseMemory() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("releaseMemory.()V", new Object[]{this});
            return;
        }

        // onDestroy cancels pending renders and tears the instance down before the view is
        // dropped.
        onDestroy();
        weexView = null;
        removeAllViews();
    }

    @Override
    public View getChildView() {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("getChildView.()Landroid/view/View;", new Object[]{this});
        }

        return weexView;
    }

    /**
     * Does not create an instance itself; the posted runnable renders into whichever instance is
     * current when it runs, and does nothing if there is none.
     */
    public void startWxRender(String jsBundle, Map<String, Object> options) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("startWxRender.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, jsBundle, options});
            return;
        }

        // A null or empty bundle posts nothing.
        if (!TextUtils.isEmpty(jsBundle)) {
            if (mHandler != null) {
                mHandler.post(new WxJsDataRunnable(jsBundle, options));
            }
        }
    }

    private void createWxSdkInstance() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("createWxSdkInstance.()V", new Object[]{this});
            return;
        }

        // Cancels every pending render; runnables read the instance field when they run, so a
        // queued one would otherwise render old content into the new instance.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The old instance is unbound from the callback manager before it is destroyed.
        if (mTBWXSDKInstance != null) {
            VesselCallbackManager.getInstance().remove(mTBWXSDKInstance);
            mTBWXSDKInstance.destroy();
        }
        Context context = getContext();
        mTBWXSDKInstance = new WXSDKInstance(context);
        // This view receives both the render and the scroll events of the new instance.
        mTBWXSDKInstance.registerRenderListener(this);
        mTBWXSDKInstance.registerScrollViewListener(this);
        // Only the create step is sent here; start and resume come later through the host's
        // lifecycle calls.
        mTBWXSDKInstance.onActivityCreate();
        // The binding is removed again by onDestroy or by the next reload.
        VesselCallbackManager.getInstance().bindCallbackAndView(mTBWXSDKInstance, this);
    }

    @Override
    public void onStart() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        // Pending renders are cancelled first so none starts on a destroyed instance.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Called even when the instance is null.
        VesselCallbackManager.getInstance().remove(mTBWXSDKInstance);
        if (mTBWXSDKInstance != null) {
            mTBWXSDKInstance.registerScrollViewListener(null);
            mTBWXSDKInstance.onActivityDestroy();
        }
        // Clearing the listener silences later scroll forwarding; the instance field is kept, so
        // lifecycle calls after this still reach it.
        mScrollViewListener = null;
    }

    public void onAppear() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onAppear.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null && isViewLoaded) {
            mTBWXSDKInstance.onViewAppear();
        }
    }

    public void onDisappear() {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDisappear.()V", new Object[]{this});
            return;
        }

        if (mTBWXSDKInstance != null && isViewLoaded) {
            mTBWXSDKInstance.onViewDisappear();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, instance, width, height});
            return;
        }

        // Width and height are unused; the first success enables appear and disappear forwarding.
        isViewLoaded = true;
        if (callBack != null) {
            callBack.onLoadFinish(weexView, mRequestUrl);
        }

        onLoadFinish(weexView);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, instance, errCode, msg});
            return;
        }

        // The same code and message go to the optional callback and, in every case, to the base
        // class.
        if (callBack != null) {
            callBack.onLoadError(new VesselError(errCode, msg, VesselConstants.WEEX_TYPE));
        }
        onLoadError(new VesselError(errCode, msg, VesselConstants.WEEX_TYPE));
    }

    @Override
    public void onScrollChanged(WXScrollView view, int x, int y, int oldX, int oldY) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onScrollChanged.(Lcom/taobao/weex/ui/view/WXScrollView;IIII)V", new Object[]{this, view, x, y, oldX, oldY});
            return;
        }

        if (mScrollViewListener != null) {
            // Bottom is tested first: content height minus view height minus scrollY below 1 means
            // bottom, e.g. 2000-800-1200=0; at scrollY 1199 the gap is 1, so it falls through.
            // Content shorter than the view, e.g. 500 in 800 at scrollY 0, gives -300 and reports
            // bottom, not top.
            if (view.getChildCount() > 0 && view.getChildAt(0).getHeight() - view.getHeight() - view.getScrollY() < 1) {
                mScrollViewListener.onScrollToBottom(view, x, y);
            } else if (view.getScrollY() == 0) {
                mScrollViewListener.onScrollToTop(view, x, y);
            } else {
                mScrollViewListener.onScrollChanged(view, x, y, oldX, oldY);
            }
        }
    }

    @Override
    public void onScroll(WXScrollView view, int x, int y) {

        // Does nothing beyond the $ipChange hand-off.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onScroll.(Lcom/taobao/weex/ui/view/WXScrollView;II)V", new Object[]{this, view, x, y});
        }
    }

    @Override
    public void onScrollToBottom(WXScrollView view, int x, int y) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onScrollToBottom.(Lcom/taobao/weex/ui/view/WXScrollView;II)V", new Object[]{this, view, x, y});
            return;
        }

        // Forwarded as is, without the position checks of onScrollChanged.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollToBottom(view, x, y);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, instance, width, height});
        }
    }

    @Override
    public void onScrollStopped(WXScrollView view, int x, int y) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onScrollStopped.(Lcom/taobao/weex/ui/view/WXScrollView;II)V", new Object[]{this, view, x, y});
        }
    }

    /**
     * Always ends in an exception: the hash is computed but no signature is matched, so an
     * InstantReloadException naming the signature, its hash and this class is thrown and rethrown
     * unchecked.
     */
    public static Object ipc$super(DialogWeexView view, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/views/dialog/DialogWeexView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The cast goes to an erased type parameter, so any Throwable, checked or not, leaves without
     * a throws clause; the return type lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Renders a URL page; posted by loadUrl.
     */
    public class WxJsBundleRunnable implements Runnable {
        public transient volatile IpChange $ipChange;

        /**
         * Template address from Utils.getWeexTemplateUrl.
         */
        private String wxUrl;
        private Map<String, Object> wxOptions;

        public WxJsBundleRunnable(String wxUrl, Map<String, Object> wxOptions) {

            this.wxUrl = wxUrl;
            this.wxOptions = wxOptions;
        }

        @Override
        public void run() {

            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }

            // Checked when the runnable runs: an activity counted as destroyed, no instance or an
            // empty template URL skips the render silently.
            if (!Utils.checkActivityDestroy(currentActivity) && mTBWXSDKInstance != null && !TextUtils.isEmpty(wxUrl)) {
                // mRequestUrl goes in as the page name and wxUrl as the address to fetch.
                mTBWXSDKInstance.renderByUrl(mRequestUrl, wxUrl, wxOptions, null, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }

    /**
     * Renders a bundle string; posted by startWxRender.
     */
    public class WxJsDataRunnable implements Runnable {

        public transient volatile IpChange $ipChange;

        private String jsData;
        private Map<String, Object> wxOptions;

        public WxJsDataRunnable(String jsData, Map<String, Object> wxOptions) {
            this.jsData = jsData;
            this.wxOptions = wxOptions;
        }

        @Override
        public void run() {

            IpChange change = $ipChange;
            if (change != null) {
                change.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }

            // Unlike the URL runnable, the destroyed check uses this view's own context rather
            // than currentActivity.
            if (!Utils.checkActivityDestroy(getContext()) && mTBWXSDKInstance != null && !TextUtils.isEmpty(jsData)) {
                // The page name is taken from the options map.
                mTBWXSDKInstance.render(Utils.getPageNameFromOptions(wxOptions), jsData, wxOptions, null, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }
}
