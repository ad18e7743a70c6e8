/* Stand-in for the mini-app engine's BackGroundAudioBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * Each of the ten calls ignores its arguments and returns nothing. It sends Error code 1 with
 * "<name> is not supported" only to a non-null callback. Unlike the engine's extension, this stub
 * plays, pauses, seeks and monitors no audio, and it keeps no state between calls.
 */
public class BackGroundAudioBridgeExtension implements BridgeExtension {

    public void startMonitorBackgroundAudio(com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("startMonitorBackgroundAudio"));
        }
    }

    public void stopMonitorBackgroundAudio(com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("stopMonitorBackgroundAudio"));
        }
    }

    public void getBackgroundAudioOption(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getBackgroundAudioOption"));
        }
    }

    public void setBackgroundAudioOption(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("setBackgroundAudioOption"));
        }
    }

    public void playBackgroundAudio(String arg0, Boolean arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, Boolean arg10, Boolean arg11, org.json.JSONObject arg12, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("playBackgroundAudio"));
        }
    }

    public void pauseBackgroundAudio(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("pauseBackgroundAudio"));
        }
    }

    public void stopBackgroundAudio(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("stopBackgroundAudio"));
        }
    }

    public void seekBackgroundAudio(Integer arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("seekBackgroundAudio"));
        }
    }

    public void getBackgroundAudioPlayerState(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getBackgroundAudioPlayerState"));
        }
    }

    public void getAudioPlayStateRecord(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getAudioPlayStateRecord"));
        }
    }

    private static BridgeResponse notSupported(String api) {
        return new BridgeResponse.Error(1, api + " is not supported");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
