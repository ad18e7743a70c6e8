/* Stand-in for the mini-app engine's AudioRecordBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * Every method here ignores its arguments and, only when the callback is non-null, sends it Error
 * code 1 naming the API. The engine's extension acts on those arguments instead, so no recording
 * is ever started, paused or stopped here.
 */
public class AudioRecordBridgeExtension implements BridgeExtension {

    public void startMonitorBackgroundAudio(Integer arg0, Integer arg1, Integer arg2, String arg3, Integer arg4, Integer arg5, Integer arg6, Integer arg7, String arg8, String arg9, org.json.JSONObject arg10, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("startMonitorBackgroundAudio"));
        }
    }

    public void stopAudioRecord(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("stopAudioRecord"));
        }
    }

    public void pauseAudioRecord(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("pauseAudioRecord"));
        }
    }

    public void resumeAudioRecord(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("resumeAudioRecord"));
        }
    }

    public void getAvailableAudioSources(org.json.JSONObject arg0, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(notSupported("getAvailableAudioSources"));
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
