/*
 * Hosts a GCanvas-based canvas as an embedded view inside a web page and hands most of the work to
 * an EmbedCanvas. onCreate builds the environment (native library, Phenix image loader, app and
 * page identity, a JS channel and a payload holding the outer page) and constructs mCanvas from
 * it. getView, onReceivedMessage, onReceivedRender and the webview resume, pause and destroy
 * callbacks then forward to mCanvas, so onCreate must run before any of them. The first render
 * that finds app info also reports one canvas launch metric. Methods that check the static
 * $ipChange hand their call to its handler when one is set, instead of running their body.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCache;
import com.alibaba.mobile.tinycanvas.view.EmbedCanvas;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasFeature;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasListener;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EmbedGCanvasView extends BaseEmbedView {

    /**
     * When non-null, each guarded method passes its name-and-descriptor string, the receiver and
     * its arguments to ipc$dispatch and returns that result instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * emdedview的type
     */
    public static final String TYPE = "canvas";

    private static final String TAG = "EmbedGCanvasView";

    /**
     * canvas引擎关联的任意的外部pageRef的key
     */
    public static final String H5_PAGE_REF = "H5_PAGE_REF";

    /**
     * canvas 引擎 sessionid
     */
    public static final String DEFAULT_SESSION_ID = "DefaultCanvasSession";
    /**
     * commit apm时上报的canvasType，取自render数据中的type
     */
    private String mCanvasType = "";

    /**
     * Set only once commitApm has actually reported, so renders keep retrying until app info is
     * available; it is never cleared, giving at most one report per instance.
     */
    private boolean mHasReport = false;

    private Context mContext;
    /**
     * Created in onCreate; every forwarding method and onCanvasInit dereference it without a null
     * check.
     */
    public EmbedCanvas mCanvas;

    /**
     * canvas相关配置
     */
    private TinyCanvasFeature canvasFeature;
    /**
     * 应用相关信息
     */
    public TinyAppEnv tinyAppEnv;

    /**
     * Assigned only in initTinyEnvData, always to DEFAULT_SESSION_ID, and used by onDestroy as the
     * image-cache group to clear.
     */
    private String sessionId;

    /**
     * Only onCanvasInit does any work; the other callbacks are left empty.
     */
    public TinyCanvasListener canvasListener = new TinyCanvasListener() {
        @Override
        public void onCanvasCreate() {

        }

        @Override
        public void onCanvasInit() {
            // Attaches a trace object built from this instance's tinyAppEnv to the canvas's
            // GCanvas object, so tinyAppEnv and mCanvas must already be set when the canvas
            // reports initialization.
            TriverCanvasDataTrace triverCanvasDataTrace = new TriverCanvasDataTrace(tinyAppEnv);
            mCanvas.getTinyCanvasWidget().getGCanvasObject().setCanvasDataTrace(triverCanvasDataTrace);
        }

        @Override
        public void onCanvasChange() {

        }

        @Override
        public void onFrameSendFinish() {

        }

        @Override
        public void onFrameReceive() {

        }

        @Override
        public void onFrameRenderStart(String canvasType, boolean succeed) {

        }

        @Override
        public void onFrameRenderFinish(String canvasType, boolean succeed) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDispose() {

        }

        @Override
        public void onGestureEvent(View view, String eventType, JSONObject eventData) {

        }
    };

    @Override
    public void onCreate(Map<String, String> initParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Ljava/util/Map;)V", new Object[]{this, initParam});
            return;
        }

        // The base onCreate runs first because initContext, initTinyEnvData and sessionPayload
        // read the outer app and page held by the base class.
        super.onCreate(initParam);
        //1.加载so文件
        CanvasBooter.init();
        mContext = initContext();
        //2.初始化图片加载库Phenix
        initPhenix();
        //3.初始化配置
        canvasFeature = initCanvasFeature();
        // canvasFeature is a default TinyCanvasFeature; building tinyAppEnv also fixes sessionId,
        // which onDestroy later relies on.
        tinyAppEnv = initTinyEnvData();

        Map<String, Object> initParams = new HashMap<String, Object>();
        initParams.put("tinyAppEnv", tinyAppEnv);
        initParams.put("tinyCanvasFeature", canvasFeature);
        // The JS channel holds this view only through a WeakReference, so it does not keep the
        // view reachable on its own.
        initParams.put("tinyJsChannel", new WebTinyAppJsChannel(new WeakReference<EmbedGCanvasView>(this)));
        // The payload carries the outer page under H5_PAGE_REF; ImagePluginImpl reads that key
        // back from a canvas session's data to find the page for image saves and loads.
        initParams.put("canvasSessionPayload", sessionPayload());

        mCanvas = new EmbedCanvas(mContext, initParams);
        // canvasListener is attached here; its onCanvasInit needs the mCanvas assigned on the line
        // above.
        mCanvas.getTinyCanvasWidget().setListener(canvasListener);
    }

    @Override
    public View getView(int width, int height, String initialData, String nodeId, Map<String, String> attributes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getView.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;", new Object[]{this, new Integer(width), new Integer(height), initialData, nodeId, attributes});
        }

        // Builds the parameter map for EmbedCanvas.getView: width, height, initialData stored
        // under viewId, then every attribute copied on top, so an attribute named width, height or
        // viewId replaces the earlier value. For example width 300, height 150 and attributes {id:
        // c1} give {width: 300, height: 150, viewId: initialData, id: c1}. attributes must be
        // non-null, since keySet is called on it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("width", width);
        params.put("height", height);
        params.put("viewId", initialData);
        for (String key : attributes.keySet()) {
            params.put(key, attributes.get(key));
        }
        return mCanvas.getView(params);
    }

    @Override
    public Bitmap getSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap)ipChange.ipc$dispatch("getSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this});
        }

        // No snapshot is produced here; without a handler the result is always null.
        return null;
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, action, params, callback});
            return;
        }

        mCanvas.onReceivedMessage(action, params, callback);
    }

    @Override
    public void onReceivedRender(JSONObject renderData, final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedRender.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, renderData, callback});
            return;
        }
        // The render is forwarded first and SUCCESS is sent straight after, without waiting on any
        // outcome from mCanvas; callback must therefore be non-null.
        mCanvas.onReceivedRender(renderData, callback);
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        // A missing or empty type leaves the previous mCanvasType in place, so the reported type
        // is the latest non-empty one seen, or an empty string if none has arrived.
        if (renderData != null && !TextUtils.isEmpty(renderData.getString("type"))) {
            mCanvasType = renderData.getString("type");
        }
        // Called on each render until a report succeeds; commitApm also re-checks the flag itself.
        if (!mHasReport) {
            commitApm();
        }
    }

    /**
     * Attach, detach, visibility and permission callbacks do nothing beyond the handler check.
     */
    @Override
    public void onAttachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWebView.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void onDetachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedToWebView.()V", new Object[]{this});
            return;
        }

    }

    @Override
    public void onWebViewResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewResume.()V", new Object[]{this});
            return;
        }
        mCanvas.onWebViewResume();
    }

    @Override
    public void onWebViewPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewPause.()V", new Object[]{this});
            return;
        }
        mCanvas.onWebViewPause();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Tears down the canvas after the base class, then drops the image-cache group for
        // sessionId; since sessionId is always DEFAULT_SESSION_ID, every instance of this class
        // clears the same group name.
        mCanvas.onWebViewDestory();
        //清理当前session的图片缓存
        TinyImageCache.getInstance().removeGroup(sessionId);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEmbedViewVisibilityChanged.(I)V", new Object[]{this, visibility});
            return;
        }
    }

    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }

        return TYPE;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestPermissionResult.(I[Ljava/lang/String;[I)V", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
    }

    private Context initContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Context)ipChange.ipc$dispatch("initContext.()Landroid/content/Context;", new Object[]{this});
        }

        // Takes the context from the outer app's app context rather than one passed in, so
        // mOuterApp must be set.
        return mOuterApp.getAppContext().getContext();
    }

    private void initPhenix() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initPhenix.()V", new Object[]{this});
            return;
        }


        // Configures the process-wide Phenix instance with mContext, sets up its scheduler and
        // builds it on each onCreate; ImagePluginImpl later loads apml files through this same
        // Phenix.instance().
        Phenix instance = Phenix.instance();
        instance.with(mContext);
        TBScheduler4Phenix.setupScheduler(true, true);
        instance.build();
    }

    private TinyAppEnv initTinyEnvData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TinyAppEnv)ipChange.ipc$dispatch("initTinyEnvData.()Lcom/alibaba/mobile/tinycanvas/misc/TinyAppEnv;", new Object[]{this});
        }

        // Every instance uses the same fixed session id.
        sessionId = DEFAULT_SESSION_ID;

        String appId = getOuterPage().getApp().getAppId();
        String pagePath = getOuterPage().getPageURI();

        TinyAppEnv tinyAppEnv = new TinyAppEnv();
        tinyAppEnv.setAppId(appId);
        tinyAppEnv.setAppSessionId(sessionId);
        tinyAppEnv.setPagePath(pagePath);
        // Concatenation turns the page id into a string, so an id of 7 becomes "7".
        tinyAppEnv.setPageId(getOuterPage().getPageId() + "");
        return tinyAppEnv;
    }

    private TinyCanvasFeature initCanvasFeature() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TinyCanvasFeature)ipChange.ipc$dispatch("initCanvasFeature.()Lcom/alibaba/mobile/tinycanvas/widget/TinyCanvasFeature;", new Object[]{this});
        }


        return new TinyCanvasFeature();
    }

    private Map<String, Object> sessionPayload() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map)ipChange.ipc$dispatch("sessionPayload.()Ljava/util/Map;", new Object[]{this});
        }


        // ImagePluginImpl.getPageRefFromTinySession casts the value under this key back to Page.
        Map<String, Object> map = new HashMap<String, Object>();
        //添加一个h5page容器的referecn
        map.put(H5_PAGE_REF, getOuterPage());
        return map;
    }

    private void commitApm() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitApm.()V", new Object[]{this});
            return;
        }

        try {
            if (mHasReport) {
                return;
            }
            // Returns without setting mHasReport when there is no outer app, leaving a later
            // render to retry.
            if (mOuterApp == null) {
                return;
            }
            // If getData returns null, the resulting NullPointerException is caught and logged
            // below and the flag stays false, so later renders retry.
            AppModel appModel = mOuterApp.getData(AppModel.class);
            AppInfoModel appInfoModel = appModel.getAppInfoModel();
            if (appInfoModel != null) {
                // Reports under the fixed engine name gcanvas with the latest render type and the
                // page URI, or an empty URI when there is no outer page; only this path sets
                // mHasReport.
                LaunchMonitorUtils.commitApmCanvas("gcanvas", mCanvasType, appInfoModel, mOuterPage != null ? mOuterPage.getPageURI() : "");
                mHasReport = true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage());
        }

    }

    /**
     * 热修复时调用父类方法的入口
     */
    public static Object ipc$super(EmbedGCanvasView view, String methodName, Object... args) {
        try {
            // Dispatch is by the method name's hash alone: 1664325763 calls the superclass
            // onCreate with args[0] cast to a Map, -1504501726 calls the superclass onDestroy, and
            // any other hash throws InstantReloadException naming the method, its hash and this
            // class. Both matched branches return null.
            int hashCode = methodName.hashCode();
            if (hashCode != -1504501726) {
                if (hashCode != 1664325763) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/alibaba/triver/triver_render/view/canvas/tinyapp/EmbedGCanvasView"));
                }
                view.super$onCreate((Map)args[0]);
                return null;
            }
            view.super$onDestroy();
            return null;
        } catch (Throwable throwable) {
            // Any throwable, including the reload exception, is rethrown as is without wrapping.
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that declares none; it never
     * returns normally, and the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * These bridges let the static ipc$super reach super.onCreate and super.onDestroy, which a
     * static method cannot call directly.
     */
    private void super$onCreate(Map initParam) {
        super.onCreate(initParam);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

}
