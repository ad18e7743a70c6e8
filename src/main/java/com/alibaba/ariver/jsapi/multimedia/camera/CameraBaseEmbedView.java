/*
 * Connects an embedded camera element in the web page to a CameraBaseView that a subclass creates
 * and destroys. getView creates the view once through createView and reapplies the given params on
 * each call. Incoming messages are matched case-insensitively against the action names and routed
 * to the matching view method; any other action goes to sendMessage. Render data goes to
 * renderCameraView. Before a view exists, a message or render that carries a callback is answered
 * with a bridge error of code -1, and the lifecycle hooks other than onDestroy only log.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.graphics.Bitmap;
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
 * 嵌入模式，相机的入口类
 */
public abstract class CameraBaseEmbedView implements IEmbedView {

    private static final String TAG = "CameraBaseEmbedView";
    public static final String ACTION_START_RECORD = "startRecord";
    public static final String ACTION_STOP_RECORD = "stopRecord";
    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    /**
     * Unlike the other action names this one is private; it routes to checkHasHeadSet.
     */
    private static final String ACTION_CHECK_HEAD_SET = "hasHeadSet";

    /**
     * Stays null until createView returns a view, and every handler below checks it first; within
     * this class only getView assigns it.
     */
    public CameraBaseView baseView;

    @Override
    public void onCreate(Map<String, String> map) {
        RVLogger.d(TAG, "onCreate, params=" + map);
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Width, height, viewId and type are only logged; the view receives nothing but params.
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height +
                ", viewId=" + viewId + ", type=" + type + ", params=" + params);

        // 初始化相机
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
     * 统一使用getView方法的最后一个参数params进行参数的设置传递
     */
    public abstract CameraBaseView createView(Map<String, String> params);

    public abstract void destroyView(CameraBaseView baseView);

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

        // The comparison ignores case, so "TAKEPHOTO" also reaches takePhoto. A null actionType
        // matches none of the names and falls through to sendMessage.
        if (ACTION_TAKE_PHOTO.equalsIgnoreCase(actionType)) {
            baseView.takePhoto(data, callback);
        } else if (ACTION_START_RECORD.equalsIgnoreCase(actionType)) {
            baseView.startRecord(data, callback);
        } else if (ACTION_STOP_RECORD.equalsIgnoreCase(actionType)) {
            baseView.stopRecord(callback);
        } else if (ACTION_CHECK_HEAD_SET.equalsIgnoreCase(actionType)) {
            baseView.checkHasHeadSet(callback);
        } else {
            // Any action not listed above, including a null one, is forwarded to the view
            // unchanged.
            baseView.sendMessage(actionType, data, callback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);

        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView");
            if(callback  != null){
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        baseView.renderCameraView(data, callback);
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
        return "camera";
    }
}
