/* Stand-in for the mini-program container's IEmbedView (outside SDK): a native view embedded in a page's web
 * content, with its life cycle and messages from the page. */
package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IEmbedView {
    String getType();

    View getView(int width, int height, String viewId, String mType, Map<String, String> params);

    Bitmap getSnapshot();

    void onCreate(Map<String, String> params);

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onEmbedViewVisibilityChanged(int visibility);

    void onParamChanged(String[] names, String[] values);

    void onReceivedMessage(String actionType, JSONObject data, BridgeCallback bridgeCallback);

    void onReceivedRender(JSONObject data, BridgeCallback bridgeCallback);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onWebViewPause();

    void onWebViewResume();

    void onDestroy();

    /** Sends an event of the view to the page; a view that sends none need not answer. */
    default void sendEvent(String eventName, JSONObject data, IEmbedCallback callback) {
    }
}
