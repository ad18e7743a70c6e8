/*
 * Writes map log lines to RVLogger and also forwards each line to the container's debug tools
 * controller, as a Bundle under ACTION_DEBUG_LOGGER, when that controller reports it is enabled.
 * The four methods differ only in the level constant they put in the bundle and the RVLogger call
 * they make. Each one reads mMapContainer.debugToolsController, so that field must be set before
 * any logging call.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * DebugLogger
 */
public class DebugLogger extends H5MapController{

    public static final String TAG = "Map";
    public static final String TAG_MAP_CONTEXT = "MapContext";
    /**
     * Level codes carried under KEY_LEVEL are 0 for d, 1 for i, 2 for w and 3 for e, so a receiver
     * can sort forwarded lines by severity.
     */
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_ERROR = 3;
    /**
     * These are the keys of the forwarded bundle. For example, d("Map", "zoom") yields LEVEL=0,
     * TAG="Map" and MSG="zoom", and sendDebugMessage then nests that bundle under its own
     * actionParam key.
     */
    public static final String KEY_LEVEL = "LEVEL";
    public static final String KEY_TAG = "TAG";
    public static final String KEY_MESSAGE = "MSG";

    public DebugLogger(H5MapContainer mapContainer) {
        super(mapContainer);
    }


    public void d(String tag, String message) {
        RVLogger.d(tag, message);

        // The local log line is written first whether or not debug tools are on, while the bundle
        // is built only when they are.
        if(mMapContainer.debugToolsController.isEnabled()){
            Bundle actionParam = new Bundle();
            actionParam.putInt(KEY_LEVEL, LOG_LEVEL_DEBUG);
            actionParam.putString(KEY_TAG, tag);
            actionParam.putString(KEY_MESSAGE, message);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, actionParam);
        }
    }

    public void i(String tag, String message) {
        RVLogger.d(tag, message);

        if(mMapContainer.debugToolsController.isEnabled()){
            Bundle actionParam = new Bundle();
            actionParam.putInt(KEY_LEVEL, LOG_LEVEL_INFO);
            actionParam.putString(KEY_TAG, tag);
            actionParam.putString(KEY_MESSAGE, message);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, actionParam);
        }
    }

    public void w(String tag, String message) {
        RVLogger.w(tag, message);

        if(mMapContainer.debugToolsController.isEnabled()){
            Bundle actionParam = new Bundle();
            actionParam.putInt(KEY_LEVEL, LOG_LEVEL_WARN);
            actionParam.putString(KEY_TAG, tag);
            actionParam.putString(KEY_MESSAGE, message);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, actionParam);
        }
    }

    public void e(String tag, String message) {
        RVLogger.e(tag, message);

        if(mMapContainer.debugToolsController.isEnabled()){
            Bundle actionParam = new Bundle();
            actionParam.putInt(KEY_LEVEL, LOG_LEVEL_ERROR);
            actionParam.putString(KEY_TAG, tag);
            actionParam.putString(KEY_MESSAGE, message);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, actionParam);
        }
    }


}
