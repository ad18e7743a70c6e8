/* Stand-in for the mini-program container's BaseEmbedView (outside SDK): the base of a native view embedded in a
 * page (map, video, input, camera...). The page's embed view manager creates it from the class the manifest names
 * for its type, calls init with the element id and the page, then onCreate with the element's attributes. Events
 * go to the page's render as "nbcomponent.<type>.<event>" with the element id added. */
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView implements IEmbedView {
    public App mOuterApp;
    public Page mOuterPage;
    public String mViewId;
    public String mType;

    public BaseEmbedView() {
    }

    /** Binds the view to its element and page; the manager calls it before onCreate. */
    public void init(String viewId, String type, Page page) {
        mViewId = viewId;
        mType = type;
        mOuterPage = page;
        mOuterApp = page != null ? page.getApp() : null;
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public App getOuterApp() {
        return mOuterApp;
    }

    public String getViewId() {
        return mViewId;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    public void triggerPreSnapshot() {
    }

    @Override
    public void onCreate(Map<String, String> params) {
    }

    @Override
    public void onAttachedToWebView() {
    }

    @Override
    public void onDetachedToWebView() {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback bridgeCallback) {
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback bridgeCallback) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWebViewPause() {
    }

    @Override
    public void onWebViewResume() {
    }

    @Override
    public void onDestroy() {
    }

    public void sendEvent(String event, JSONObject data, final IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        JSONObject param = new JSONObject();
        if (data != null) {
            data.put("element", mViewId);
            param.put("data", data);
        }
        EngineUtils.sendToRender(mOuterPage.getRender(), "nbcomponent." + getType() + "." + event, param,
                new SendToRenderCallback() {
                    @Override
                    public void onCallBack(JSONObject response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }
}
