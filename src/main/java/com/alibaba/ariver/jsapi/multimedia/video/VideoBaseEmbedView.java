/*
 * Connects an embedded video element in the web page to a VideoBaseView that a subclass creates
 * and destroys. getView creates the view once through createView and reapplies the given params on
 * each call. Messages with a non-empty action are matched exactly, including case, against the
 * action names and routed to the matching playback method, such as play, seek, mute or full
 * screen; any other action goes to sendMessage. Render data goes to renderView. Before a view
 * exists, or when the action is empty, a message that carries a callback is answered with a bridge
 * error of code -1, and the lifecycle hooks other than onDestroy only log.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 嵌入模式，视频的入口类
 */
public abstract class VideoBaseEmbedView implements IEmbedView {

    private static final String TAG = "VideoBaseEmbedView";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_SEND_DANMU = "sendDanmu";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_PLAY_RATE = "playbackRate";
    public static final String ACTION_REQ_FULLSCREEN = "requestFullScreen";
    public static final String ACTION_EXIT_FULLSCREEN = "exitFullScreen";

    /**
     * Stays null until createView returns a view, and every handler below checks it first; within
     * this class only getView assigns it.
     */
    public VideoBaseView baseView;

    @Override
    public void onCreate(Map<String, String> map) {
        RVLogger.d(TAG, "onCreate, params=" + map);
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Width, height, viewId and type are only logged; the view receives nothing but params.
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height +
                ", viewId=" + viewId + ", type=" + type + ", params=" + params);

        // 初始化视频
        if (baseView == null) {
            // createView runs only while no view exists, so repeated getView calls hand back the
            // same instance.
            baseView = createView(params);
        }

        // createView may return null; getView then returns null to the host and the field stays
        // null, so the next getView call tries createView again.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }

        // Runs on every getView call, including the first, so an existing view picks up the newest
        // params.
        baseView.setConfig(params);
        return baseView;
    }

    /**
     * 该方法实现：VideoBaseView对象实例的创建，同时对于参数的传递，统一通过getView接口的最后一个参数获取
     * @param params 传递请求所需要的所有参数
     */
    public abstract VideoBaseView createView(Map<String, String> params);

    /**
     * 该方法实现：视频实例的销毁
     * @param videoView 之前创建的视频View
     */
    public abstract void destroyView(VideoBaseView videoView);

    @Override
    public void sendEvent(String eventName, JSONObject data, @Nullable IEmbedCallback callback) {
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + data);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + actionType + ", data=" + data);

        // A message before getView has produced a view is rejected here, not forwarded; without a
        // callback the caller gets no reply.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if(callback  != null){
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        // Catches both null and "" before the switch, because a switch on a null String throws
        // NullPointerException.
        if(TextUtils.isEmpty(actionType)) {
            RVLogger.e(TAG, "Error: actionType invalid");
            if(callback  != null){
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "action invalid"));
            }
            return;
        }

        // String switch matches exactly, so "Play" is not ACTION_PLAY and falls to default.
        switch (actionType){
            case ACTION_PLAY:
                baseView.startPlay(data, callback);
                break;
            case ACTION_PAUSE:
                // Pause, stop and exit-fullscreen take no data; only the callback is passed on.
                baseView.pausePlay(callback);
                break;
            case ACTION_STOP:
                baseView.stopPlay(callback);
                break;
            case ACTION_SEEK:
                baseView.seekTo(data, callback);
                break;
            case ACTION_SEND_DANMU:
                baseView.sendDanmu(data, callback);
                break;
            case ACTION_MUTE:
                baseView.setMute(data, callback);
                break;
            case ACTION_PLAY_RATE:
                baseView.setPlayRate(data, callback);
                break;
            case ACTION_REQ_FULLSCREEN:
                baseView.enterFullScreen(data, callback);
                break;
            case ACTION_EXIT_FULLSCREEN:
                baseView.exitFullScreen(callback);
                break;
            default:
                // Any other non-empty action is forwarded to the view unchanged.
                baseView.sendMessage(actionType, data, callback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if(callback  != null){
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        // Unlike messages, render data is passed on without looking at its contents.
        baseView.renderView(data, callback);
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");

        // Only logs; the resume event is not passed on to the view.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
        // The view is handed to the subclass for teardown; the field itself is left as it is.
        destroyView(baseView);
    }

    @Override
    public void onParamChanged(String[] strings, String[] strings1) {
        RVLogger.d(TAG, "onParamChanged, names=" + strings + ", values=" + strings1);

        // Only logs; changed names and values are not passed on to the view.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResult) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + resultCode + ", permissions="
            + permissions + ", grantResult=" + grantResult);

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int i) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged, reason=" + i);

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public Bitmap getSnapshot() {
        // 暂不支持
        return null;
    }

    @Override
    public String getType() {
        // Type string reported to the host for this embed view.
        return "video";
    }
}
