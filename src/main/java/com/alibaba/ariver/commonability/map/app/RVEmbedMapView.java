/*
 * Adapts a map to the embed-view lifecycle of its base class by passing each callback to one
 * H5MapContainer created when the object is built. onCreate gives the container the outer page's
 * callback, element id, activity and page, and this happens before any view is requested. The
 * first getView builds the map view and later calls restore it. Attach, detach, resume, pause and
 * destroy are forwarded, and bridge messages and render requests reach the container wrapped in
 * RVContextCallback. Every method first checks the static $ipChange field; when it is set, the
 * call goes to ipc$dispatch with a signature string and the arguments, and that result replaces
 * the method's own body.
 */
package com.alibaba.ariver.commonability.map.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVPageCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformance;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Embed view support for map
 */
public class RVEmbedMapView extends BaseEmbedView implements IEmbedPerformance {

    /**
     * Static, so one value is shared by all instances; while it stays null, each method runs its
     * own code.
     */
    public transient static volatile IpChange $ipChange;

    private static final String TYPE_MAP = "map";
    private static final String TAG = "RVEmbedMapView";
    /**
     * Set by the first getView and never cleared here, so every later getView goes to restoreView.
     */
    private boolean mGetViewInvoked;

    /**
     * Initialised during construction through the overridable createMapContainer, so a subclass
     * override runs before that subclass's own fields are set.
     */
    public H5MapContainer mMapContainer = createMapContainer();

    public H5MapContainer createMapContainer() {
        if($ipChange!= null && $ipChange instanceof IpChange ){return (H5MapContainer)$ipChange.ipc$dispatch("createMapContainer.()Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;",new Object[]{this});}
        return new H5MapContainer();
    }

    @Override
    public void onCreate(Map<String, String> bundle) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onCreate.(Ljava/util/Map;)V",new Object[]{this,bundle});return;}
        super.onCreate(bundle);
        // mOuterPage may be null; the user agent is then not logged, and the activity below
        // becomes null.
        if (mOuterPage != null) {
            RVLogger.d(TAG, mOuterPage.getRender().getUserAgent());
        }
        Activity activity = mOuterPage != null ? mOuterPage.getRender().getActivity() : null;
        // The page callback is built even when mOuterPage is null and wraps that null page.
        mMapContainer.setExtraJsCallback(new RVPageCallback(mOuterPage));
        mMapContainer.setElementId(mViewId);
        // The JS callback and element id are set before this call, so the container already has
        // them when its onCreate runs; activity and page may both be null here.
        mMapContainer.onCreate(activity, mOuterPage);
    }

    @Override
    public View getView(int outerBoundWidth, int outerBoundHeight, String viewId, String layoutName, Map<String, String> linkBundle) {
        if($ipChange!= null && $ipChange instanceof IpChange ){return (View)$ipChange.ipc$dispatch("getView.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;",new Object[]{this,outerBoundWidth,outerBoundHeight,viewId,layoutName,linkBundle});}
        RVLogger.d(TAG, "getView width " + outerBoundWidth + " height " + outerBoundHeight
                + " viewId " + viewId);
        /**
         * 重复初始化map的时候会导致，后初始化的map无效。加入保护避免多次get
         */
        if (mGetViewInvoked) {
            // The flag is set before the container's getView runs, so if that call throws, later
            // calls still take this restore path with the new bounds.
            return mMapContainer.restoreView(outerBoundWidth, outerBoundHeight, linkBundle);
        }
        mGetViewInvoked = true;
        return mMapContainer.getView(outerBoundWidth, outerBoundHeight, linkBundle);
    }

    @Override
    public void onAttachedToWebView() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onAttachedToWebView.()V",new Object[]{this});return;}
        RVLogger.d(TAG, "onAttachedToWebView");
        mMapContainer.onAttached();
    }

    @Override
    public void onDetachedToWebView() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onDetachedToWebView.()V",new Object[]{this});return;}
        RVLogger.d(TAG, "onDetachedToWebView");
        mMapContainer.onDetached();
    }

    @Override
    public void onDestroy() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onDestroy.()V",new Object[]{this});return;}
        RVLogger.d(TAG, "onDestroy");
        // The container is torn down before the base class's own destroy logic runs.
        mMapContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onEmbedViewVisibilityChanged.(I)V",new Object[]{this,visibility});return;}
        // Visibility changes are only logged and not passed to the container.
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged: " + visibility);
    }

    @Override
    public void onWebViewResume() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onWebViewResume.()V",new Object[]{this});return;}
        RVLogger.d(TAG, "onWebViewResume");
        mMapContainer.onResume();
    }

    @Override
    public void onWebViewPause() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onWebViewPause.()V",new Object[]{this});return;}
        RVLogger.d(TAG, "onWebViewPause");
        mMapContainer.onPause();
    }

    @Override
    public Bitmap getSnapshot() {
        if($ipChange!= null && $ipChange instanceof IpChange ){return (Bitmap)$ipChange.ipc$dispatch("getSnapshot.()Landroid/graphics/Bitmap;",new Object[]{this});}
        // Returns whatever bitmap the container holds from its last pre-snapshot, which
        // triggerPreSnapshot asks it to prepare.
        return mMapContainer.getPreSnapshot();
    }

    @Override
    public void triggerPreSnapshot() {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("triggerPreSnapshot.()V",new Object[]{this});return;}
        mMapContainer.triggerPreSnapshot();
    }

    @Override
    public void onReceivedMessage(String event, JSONObject param, BridgeCallback callback) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onReceivedMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V",new Object[]{this,event,param,callback});return;}
        // A new RVContextCallback wraps each bridge callback, so the container only works with its
        // own callback type.
        mMapContainer.onReceivedMessage(event, param, new RVContextCallback(callback));
    }

    @Override
    public void onReceivedRender(JSONObject param, BridgeCallback callback) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onReceivedRender.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V",new Object[]{this,param,callback});return;}
        mMapContainer.onReceivedRender(param, new RVContextCallback(callback));
    }

    @Override
    public void setPerformanceReporter(IEmbedPerformanceReporter performanceReporter) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("setPerformanceReporter.(Lcom/alibaba/ariver/engine/api/embedview/IEmbedPerformanceReporter;)V",new Object[]{this,performanceReporter});return;}
        // The reporter goes straight to the container's renderController field, which must already
        // exist at this point.
        mMapContainer.renderController.setPerformanceReporter(performanceReporter);
    }

    @Override
    public String getType() {
        if($ipChange!= null && $ipChange instanceof IpChange ){return (String)$ipChange.ipc$dispatch("getType.()Ljava/lang/String;",new Object[]{this});}
        // Reports the fixed type string "map" for this embed view.
        return TYPE_MAP;
    }

    /**
     * 无嵌套使用的接口
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Apart from the dispatch check the body is empty, so permission results are ignored.
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("onRequestPermissionResult.(I[Ljava/lang/String;[I)V",new Object[]{this,requestCode,permissions,grantResults});}
    }
}
