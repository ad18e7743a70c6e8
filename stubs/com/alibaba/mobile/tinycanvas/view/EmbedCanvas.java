/* Stand-in for the mini-app canvas engine's embedded canvas (outside SDK; a canvas is a rendering engine, plain stand-in): gives the page an empty view
 * where the canvas would draw; draw messages and render data are answered as handled, nothing is drawn. */
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasWidget;

import java.util.Map;

public class EmbedCanvas {
    private final Context mContext;
    private final TinyCanvasWidget mWidget = new TinyCanvasWidget();
    private View mView;

    public EmbedCanvas(Context context, Map<String, Object> initParams) {
        mContext = context;
    }

    public TinyCanvasWidget getTinyCanvasWidget() {
        return mWidget;
    }

    public View getView(Map<String, Object> params) {
        if (mView == null) {
            mView = new FrameLayout(mContext);
        }
        return mView;
    }

    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    public void onReceivedRender(JSONObject renderData, BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewDestory() {
        mView = null;
    }
}
