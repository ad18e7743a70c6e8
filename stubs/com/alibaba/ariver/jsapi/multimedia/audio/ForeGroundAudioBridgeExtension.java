/* Stand-in for the mini-app engine's ForeGroundAudioBridgeExtension (outside SDK; an engine part, so a plain stand-in): the JS API
 * calls it serves come from a page script, which no JS engine runs here; each call is answered as not supported. */
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * Each method returns the error (code 1, naming its API) directly and never calls the callback it
 * is passed, so a caller waiting on that callback gets no answer; the other arguments are never
 * read and permit() gives null.
 */
public class ForeGroundAudioBridgeExtension implements BridgeExtension {

    public BridgeResponse startMonitorForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("startMonitorForegroundAudio");
    }

    public BridgeResponse stopMonitorForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("stopMonitorForegroundAudio");
    }

    public BridgeResponse getForegroundAudioOption(String arg0, String arg1, org.json.JSONObject arg2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("getForegroundAudioOption");
    }

    public BridgeResponse setForegroundAudioOption(String arg0, String arg1, org.json.JSONObject arg2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("setForegroundAudioOption");
    }

    public BridgeResponse playForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("playForegroundAudio");
    }

    public BridgeResponse pauseForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("pauseForegroundAudio");
    }

    public BridgeResponse stopForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("stopForegroundAudio");
    }

    public BridgeResponse seekForegroundAudio(String arg0, Integer arg1, org.json.JSONObject arg2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("seekForegroundAudio");
    }

    public BridgeResponse destroyForegroundAudio(String arg0, org.json.JSONObject arg1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        return notSupported("destroyForegroundAudio");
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
