/*
 * Hosts a web page inside a mini-program page as an embedded view. onCreate builds a child
 * PageNode from the outer app's params and keeps its Render. getView hands that render's view to
 * the host, and onReceivedRender loads the requested src into it once getView has recorded an app
 * id. postMessage actions are repackaged for the inner render as onToWebViewMessage, while
 * sendEvent routes events to the outer render's worker. Style params giving width and height as
 * 100% make a layout listener resize the inner view to the outer render view, and exiting the
 * inner page also exits the outer page.
 */
package com.alibaba.triver.embed.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * component of embed wvWebView view type
 */
public class EmbedWVWebView extends BaseEmbedView {



    /**
     * Component type passed to commitTriverComponent when onReceivedRender loads a url.
     */
    public static final String TYPE = "web-view";

    /**
     * The only action type onReceivedMessage forwards; any other action is logged and dropped.
     */
    public static final String ACTION_TYPE = "postMessage";

    /**
     * Event name for messages sent into the inner render; sendEvent passes this name through
     * without the nbcomponent prefix.
     */
    public static final String ON_TO_WEBVIEW_MESSAGE = "onToWebViewMessage";

    private static final String TAG = "EmbedWVWebView";

    /**
     * App id taken from extEmbedInfo in getView; onReceivedRender answers with an error instead of
     * loading while it is empty.
     */
    private String mEmbedAppId;

    /**
     * Render of the inner page obtained in onCreate; getView, getSnapshot, message forwarding and
     * the fill checker all read it, so onCreate must run before them.
     */
    public Render mInsideRender;

    /**
     * Inner page pushed as a child of the outer app; its exit listener exits the outer page too.
     */
    private Page mPage;

    /**
     * Set by prepareCheckWebViewFill when style gives both width and height as 100%, and read by
     * the layout listener on the main thread.
     */
    public boolean mIsEmbedWebViewFill;

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        RVLogger.e(TAG,"onCreate in");
        CreateParams createParams = new CreateParams();
        createParams.startParams = mOuterPage.getRender().getStartParams();
        createParams.useForEmbed = true;
        Bundle startParamsBundle = BundleUtils.clone(mOuterApp.getStartParams());
        // The inner page gets the outer app's start params plus a tag holding the outer app id.
        startParamsBundle.putString("MINI-PROGRAM-WEB-VIEW-TAG", mOuterApp.getAppId());
        // The inner page reuses the outer page's URI and is built as a full embed.
        mPage = new PageNode(mOuterApp, mOuterPage.getPageURI(), startParamsBundle, BundleUtils.clone(mOuterApp.getSceneParams()), EmbedType.FULL);
        mOuterApp.pushChild(mPage);
        mPage.bindContext(mOuterPage.getPageContext());
        // The inner page shares the outer page context, and its scene params carry this view's id
        // under ariverEmbedViewId.
        mPage.getSceneParams().putString("ariverEmbedViewId", mViewId);
        mInsideRender = mPage.getRender();
        mOuterPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG,"OUTER EXIT");
            }
        });
        // The sub-monitor gets the webviewRender point only when the inner page is the home page,
        // while the page monitor gets it whenever its data exists.
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mOuterPage);
        if (launchMonitorData != null && TRiverUtils.isHomePage(mPage)) {
            launchMonitorData.addPoint("webviewRender");
        }

        LaunchMonitorData launchMonitorData2 = LaunchMonitorUtils.getPageMonitorData(mOuterPage);
        if (launchMonitorData2 != null) {
            launchMonitorData2.addPoint("webviewRender");
        }
        // Closing the embedded page cascades to the hosting page, which is exited as well.
        mPage.setExitListener(new Page.ExitListener() {
            @Override
            public void onExit() {
                RVLogger.e(TAG,"IN EXIT");
               if (mOuterPage != null) {
                    mOuterPage.exit(true);
                }
            }
        });
    }

    @Override
    public View getView(int width, int height, String bizType, String bizId, Map<String, String> extEmbedInfo) {
        RVLogger.d(TAG, "getView, width:" + width + ", height:" + height);
        // Without an appId entry, any earlier value of mEmbedAppId stays in place.
        if (extEmbedInfo != null && extEmbedInfo.containsKey("appId")) {
            String appId = extEmbedInfo.get("appId");
            mEmbedAppId = appId;
        }
        View renderView = mInsideRender.getView();
        // A zero in either dimension keeps the view's current layout params; for example 300 by 0
        // leaves the size untouched.
        if (width != 0 && height != 0) {
            renderView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
        return renderView;
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, final BridgeCallback callback) {
        RVLogger.e(TAG, "onReceivedMessage:" + data);
        if (!ACTION_TYPE.equals(actionType)) {
            RVLogger.d(TAG, "onReceivedMessage...need not process actionType=" + actionType);
            return;
        }

        // Without the inner page there is nothing to deliver, so the message is only logged.
        if (mPage == null || mInsideRender == null) {
            RVLogger.d(TAG, "onReceivedMessage...mEmbedPage is null");
            return;
        }

        // Null data sends an error object with code 2 to the inner render in place of a payload.
        if (data == null) {
            RVLogger.d(TAG, "onReceivedMessage...actionType=" + actionType);
            JSONObject err = new JSONObject();
            err.put("error", 2);
            err.put("errorMessage", "data is null");
            EngineUtils.sendToRender(mInsideRender, ON_TO_WEBVIEW_MESSAGE, err, null);
        } else {
            // Reshapes the message for the inner render; for example {"callback":5,"res":{"a":1}}
            // becomes {"data":{"callback":5,"res":{"a":1}}}, and a missing res is sent as null.
            int callbackId = JSONUtils.getInt(data, "callback");
            JSONObject res = JSONUtils.getJSONObject(data, "res", null);
            JSONObject param = new JSONObject();
            param.put("callback", callbackId);
            param.put("res", res);
            JSONObject resD = new JSONObject();
            resD.put("data", param);
            EngineUtils.sendToRender(mInsideRender, ON_TO_WEBVIEW_MESSAGE, resD, null);
        }
    }

    @Override
    public void sendEvent(String s, JSONObject jsonObject, final IEmbedCallback iEmbedCallback) {
        // A null outer page means base onCreate has not run, so the call fails at once.
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }

        JSONObject param = new JSONObject();
        String event = s;
        // Other event names are namespaced by getType; for example "change" becomes
        // "nbcomponent.webview.change".
        if (!s.equals(ON_TO_WEBVIEW_MESSAGE)) {
            event = "nbcomponent." + getType() + "." + s;
        }

        // The element id is written into the caller's object itself; a null object sends an empty
        // param.
        if (jsonObject != null) {
            jsonObject.put("element", mViewId);
            param.put("data", jsonObject);
        }

        // The event goes to the worker bound to the outer render, and the reply is passed to
        // iEmbedCallback when one is given.
        Render render = mOuterPage.getRender();
        EngineUtils.sendToRender(render, render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), event, param, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject jsonObject) {
                if (iEmbedCallback != null) {
                    iEmbedCallback.onResponse(jsonObject);
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.e(TAG,"onReceivedRender:" + data.toJSONString());
        String url = data.getString("src");
        RVLogger.d(TAG, "onReceivedRender...url=" + url);
        // A src containing ignore2006=1 switches the UT page status of the host context to
        // H5-in-WebView, but only when that context is an Activity.
        if (!TextUtils.isEmpty(url) && url.indexOf("ignore2006=1") >= 0 && mOuterApp != null) {
            if (mOuterApp.getAppContext().getContext() instanceof Activity) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mOuterApp.getAppContext().getContext(), UTPageStatus.UT_H5_IN_WebView);
            }
        }
        // An empty mEmbedAppId (set in getView from extEmbedInfo) answers with error 2 and
        // skips loading the url.
        if (TextUtils.isEmpty(mEmbedAppId)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "EmbedID is null"));
        } else {
            // The url goes to the inner render created in onCreate.
            LoadParams loadParams = new LoadParams();
            loadParams.url = url;
            mInsideRender.load(loadParams);
            // Monitoring failures are logged and do not stop the load or the success response.
            try {
                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                        .setApp(mOuterApp)
                        .setStartParams(mOuterApp.getStartParams())
                        .setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverComponent(pointer, TYPE, url);
            } catch (Throwable t){
                RVLogger.w(TAG, t.getMessage() );
            }

            // The enabled flag lives on the shared bridge instance, so each load decides it by
            // WVServerConfig.isTrustedUrl and it holds until the next load or onDestroy.
            if (TROrangeController.enableWVJSBridgeEnable()){
                // the JS bridge stays enabled only for trusted urls
                if (!WVServerConfig.isTrustedUrl(url)){
                    WVJsBridge.getInstance().setEnabled(false);
                } else {
                    WVJsBridge.getInstance().setEnabled(true);
                }
            }
            // Success is answered once the load has been requested, not when the page has finished
            // loading.
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @Override
    public void onDestroy() {
        // Exiting the inner page first also exits the outer page through its exit listener; base
        // teardown and render destruction follow.
        if (mPage != null) {
            mPage.exit(true);
        }
        super.onDestroy();
        mInsideRender.destroy();
        // Returns the shared bridge to enabled, undoing any per-url disabling from
        // onReceivedRender.
        if (TROrangeController.enableWVJSBridgeEnable()){
            //释放权限
            WVJsBridge.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onParamChanged(String[] strings, String[] strings1) {
        try {
            super.onParamChanged(strings, strings1);
            // Names and values are paired by index, such as ["style"] with
            // ["width:100%;height:100%"]; a shorter value array throws, which is caught and
            // logged, skipping the fill check.
            Map<String, String > params = new HashMap<>();
            for (int i = 0; i < strings.length; i ++) {
                params.put(strings[i], strings1[i]);
            }
            prepareCheckWebViewFill(params);
        } catch (Exception t) {
            RVLogger.e(TAG, "onParamChanged exception:", t);
        }
    }

    /**
     * Registered on the inner render view; each layout change schedules a size check on the main
     * thread 16 ms later.
     */
    private View.OnLayoutChangeListener webViewLayoutFillChecker = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mIsEmbedWebViewFill) {
                        try {
                            if (mInsideRender != null && mOuterPage != null) {
                                View outerView = mOuterPage.getRender().getView();
                                View innerView = mInsideRender.getView();
                                int outWidth = outerView.getWidth();
                                int outHeight = outerView.getHeight();

                                // Layout params are rewritten only when both the measured size and
                                // the params differ, so a matching size does not request another
                                // layout; for example outer 1080x1920 and inner params 1080x1000
                                // become 1080x1920.
                                if (innerView.getWidth() != outWidth || innerView.getHeight() != outHeight) {
                                    ViewGroup.LayoutParams param = innerView.getLayoutParams();
                                    if (param != null && (param.width != outWidth || param.height != outHeight)) {
                                        param.width = outWidth;
                                        param.height = outHeight;
                                        innerView.setLayoutParams(param);
                                    }
                                }
                            }
                        } catch (Exception t) {
                            RVLogger.e(TAG, "onLayoutChange exception:", t);
                        }
                    }
                }
            }, 16);
        }
    };

    @Override
    public Bitmap getSnapshot() {
        View view = mInsideRender.getView();
        Bitmap bitmap = getBitmapFromView(view);
        return bitmap;
    }

    private Bitmap getBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        // An ARGB_8888 bitmap of the view's current size; Android's createBitmap throws when width
        // or height is zero.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        // The background, or a white fill when there is none, is painted before the view content
        // so the snapshot has no transparent gaps.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;

    }

    private JSONObject wrapData(JSONObject params) {
        // Wraps non-empty params as {"data": params}; null or empty params give null.
        if (params != null && !params.isEmpty()) {
            JSONObject data = new JSONObject();
            data.put("data", params);
            return data;
        }
        return null;
    }


    private void prepareCheckWebViewFill(Map<String, String> params) {
        if (params == null || !enableCheckWebViewFill()) {
            return;
        }
        // Entries are split on semicolons and trimmed; "width: 100%; height:100%" sets both flags,
        // while an entry such as "width:100%:x" splits into three parts and is ignored.
        String style = params.get("style");
        if (!TextUtils.isEmpty(style)) {
            String[] values = style.split(";");
            boolean isWidthFill = false;
            boolean isHeightFill = false;
            if (values != null && values.length > 0) {
                for (String kv : values) {
                    // Once both flags are true later entries are skipped, so
                    // "width:100%;height:100%;width:50%" still counts as fill.
                    if (isWidthFill && isHeightFill) {
                        break;
                    }
                    kv = kv.trim();
                    if (kv.startsWith("width:")) {
                        String[] widthKv = kv.split(":");
                        if (widthKv != null && widthKv.length == 2) {
                            isWidthFill = TextUtils.equals(widthKv[1].trim(),"100%");
                        }
                    } else if (kv.startsWith("height:")) {
                        String[] heightKv = kv.split(":");
                        if (heightKv != null && heightKv.length == 2) {
                            isHeightFill = TextUtils.equals(heightKv[1].trim(), "100%");
                        }
                    }
                }
            }

            // Only reassigned when a style is present; params without a style keep the previous
            // value.
            mIsEmbedWebViewFill = (isWidthFill && isHeightFill);
        }
        // Removing before adding keeps a single listener across repeated param changes; if the
        // flag later turns false the listener stays registered but does nothing.
        if (mIsEmbedWebViewFill && mInsideRender.getView() != null) {
            mInsideRender.getView().removeOnLayoutChangeListener(webViewLayoutFillChecker);
            mInsideRender.getView().addOnLayoutChangeListener(webViewLayoutFillChecker);
        }
    }

    /**
     * Returns true, so the fill check runs whenever params are non-null.
     */
    private boolean enableCheckWebViewFill() {

        return true;
    }

    /**
     * This string forms the middle part of the nbcomponent event prefix in sendEvent.
     */
    @Override
    public String getType() {
        return "webview";
    }

    /**
     * The web view lifecycle, visibility and permission callbacks from here on take no action.
     */
    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int i) {

    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewResume() {

    }
}
