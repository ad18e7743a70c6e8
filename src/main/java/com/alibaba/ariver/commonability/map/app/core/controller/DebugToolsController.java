/*
 * Gates a set of map lifecycle and message hooks behind one flag, which onCreateTools turns on
 * only when both the app info and config controllers report debug mode. While the flag is off,
 * each hook returns true and does nothing. Once it is on, each hook logs its own name under
 * "RVEmbedMapView" and returns false. onCreateTools therefore has to run before the others, and
 * until it does every call is a no-op. Debug payloads come in through sendDebugMessage as an event
 * name and a Bundle, are wrapped into an android.os.Message, and reach the Message overload, which
 * logs them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 用于Debug
 */
public class DebugToolsController extends H5MapController{

    /**
     * These are the keys of the bundle that sendDebugMessage builds: the event name, the caller's
     * bundle nested as a Parcelable, and the send time in epoch milliseconds.
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_PARAM = "actionParam";
    public static final String KEY_ACTION_TIME = "actionTime";
    public static final String ACTION_RENDER_CHANGE = "renderChange";
    public static final String ACTION_DEBUG_LOGGER = "debugLogger";

    /**
     * Stays false until onCreateTools turns it on; nothing in this class sets it back to false.
     */
    public boolean mEnabled;

    public boolean isEnabled(){
        return mEnabled;
    }


    public DebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public boolean onCreateTools() {
        // Both checks must pass. If either fails, mEnabled keeps whatever value it already had, so
        // on a first call it stays false.
        if(mMapContainer.appInfoController.isDebug() && mMapContainer.configController.isDebugToolsEnabled()){
            mEnabled = true;
        }

        if(!mEnabled){
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onCreate");

        // Returning false marks the enabled path, and every hook below follows the same convention
        // of true when off and false when on.
        return false;
    }

    public boolean onResume() {
        if(!mEnabled){
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onResume");
        return false;
    }

    public boolean onPause() {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onPause");
        return false;
    }

    public boolean onDestroy() {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDestroy");
        return false;
    }

    public boolean getView(int w, int h, Map<String, String> options) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.getView");
        return false;
    }

    public boolean afterGetView(int w, int h, Map<String, String> options) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterGetView");
        return false;
    }

    public boolean restoreView(int w, int h, Map<String, String> options) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.restoreView");
        return false;
    }

    public boolean afterRestoreView(int w, int h, Map<String, String> options) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterRestoreView");
        return false;
    }

    public boolean onAttached() {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onAttached");
        return false;
    }

    public boolean onDetached() {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDetached");
        return false;
    }

    public boolean onReceivedRender(JSONObject node) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedRender");
        return false;
    }

    /**
     * Only the command name is logged, and the msg payload is not read.
     */
    public boolean onReceivedMessage(String namespaceAndCmd, JSONObject msg) {
        if(!mEnabled){
            return true;
        }
        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedMessage: " + namespaceAndCmd);
        return false;
    }

    /**
     * For a DebugLogger.e call, the result is actionType="debugLogger", actionParam holding
     * LEVEL=3 with the tag and message, and actionTime set to the current time. A Bundle is
     * Parcelable, so it can be nested directly.
     */
    public boolean sendDebugMessage(String event, Bundle actionParam){
        if(!mEnabled){
            return true;
        }

        Bundle msgBundle = new Bundle();
        msgBundle.putString(KEY_ACTION_TYPE, event);
        msgBundle.putParcelable(KEY_ACTION_PARAM, actionParam);
        msgBundle.putLong(KEY_ACTION_TIME, System.currentTimeMillis());
        Message message = new Message();
        message.setData(msgBundle);
        return sendDebugMessage(message);
    }

    /**
     * This overload checks the flag itself so that a Message can also be passed in directly. While
     * enabled, it only writes the Message's string form to the log.
     */
    public boolean sendDebugMessage(Message message){
        if(!mEnabled){
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.sendMessage: " + message);
        return false;
    }





}
