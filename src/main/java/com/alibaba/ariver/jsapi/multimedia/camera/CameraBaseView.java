package com.alibaba.ariver.jsapi.multimedia.camera;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The view a page's camera component shows: a camera implementation (a device) fills in how it is
 * set up from the component's attributes and what it does for each message of the page.
 */
public abstract class CameraBaseView extends FrameLayout {

    public CameraBaseView(Context context) {
        super(context);
    }

    public abstract void setConfig(Map<String, String> params);

    public abstract void renderCameraView(JSONObject data, BridgeCallback callback);

    public abstract void takePhoto(JSONObject data, BridgeCallback callback);

    public abstract void startRecord(JSONObject data, BridgeCallback callback);

    public abstract void stopRecord(BridgeCallback callback);

    public abstract void checkHasHeadSet(BridgeCallback callback);

    public abstract void sendMessage(String actionType, JSONObject data, BridgeCallback callback);
}
