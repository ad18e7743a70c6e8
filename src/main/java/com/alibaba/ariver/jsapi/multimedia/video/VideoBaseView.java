package com.alibaba.ariver.jsapi.multimedia.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The view a page's video component shows: a player implementation (a device) fills in how it is
 * set up from the component's attributes and what it does for each message of the page.
 */
public abstract class VideoBaseView extends FrameLayout {

    public VideoBaseView(Context context) {
        super(context);
    }

    public abstract void setConfig(Map<String, String> params);

    public abstract void renderView(JSONObject data, BridgeCallback callback);

    public abstract void startPlay(JSONObject data, BridgeCallback callback);

    public abstract void pausePlay(BridgeCallback callback);

    public abstract void stopPlay(BridgeCallback callback);

    public abstract void seekTo(JSONObject data, BridgeCallback callback);

    public abstract void sendDanmu(JSONObject data, BridgeCallback callback);

    public abstract void setMute(JSONObject data, BridgeCallback callback);

    public abstract void setPlayRate(JSONObject data, BridgeCallback callback);

    public abstract void enterFullScreen(JSONObject data, BridgeCallback callback);

    public abstract void exitFullScreen(BridgeCallback callback);

    public abstract void sendMessage(String actionType, JSONObject data, BridgeCallback callback);
}
