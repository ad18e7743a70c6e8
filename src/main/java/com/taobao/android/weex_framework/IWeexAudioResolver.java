/*
 * Lets the engine hand a page's audio calls to an app-provided player. Every call but the last
 * names the page and the script's key, so one player can track the audios of many pages; clean
 * takes only a page id.
 */
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * Plays the audio a page's scripts ask for; each audio is keyed by the number the script gives it.
 */
public interface IWeexAudioResolver {
    void createAudio(MUSDKInstance instance, int key, JSONObject options);

    /**
     * The outcome of playing arrives through the success or the fail callback rather than a return
     * value.
     */
    void play(MUSDKInstance instance, int key, MUSCallback success, MUSCallback fail);

    void pause(MUSDKInstance instance, int key);

    void destroy(MUSDKInstance instance, int key);

    void setSrc(MUSDKInstance instance, int key, String url);

    void setCurrentTime(MUSDKInstance instance, int key, int currentTime);

    int getCurrentTime(MUSDKInstance instance, int key);

    long getDuration(MUSDKInstance instance, int key);

    void setMuted(MUSDKInstance instance, int key, boolean muted);

    boolean isMuted(MUSDKInstance instance, int key);

    boolean isPaused(MUSDKInstance instance, int key);

    boolean isEnded(MUSDKInstance instance, int key);

    void setLoop(MUSDKInstance instance, int key, boolean loop);

    void setAutoPlay(MUSDKInstance instance, int key, boolean autoPlay);

    /**
     * Only the event name is passed; no callback comes with it.
     */
    void addEventListener(MUSDKInstance instance, int key, String eventName);

    void removeEventListener(MUSDKInstance instance, int key, String eventName);

    void clean(int instanceId);
}
