/*
 * Exposes audio playback control to scripts by forwarding each call to an IWeexAudioResolver taken
 * from the MUSDKManager singleton. Each call passes the owning instance and an integer key that
 * names the audio within it. Commands that change playback run on the UI thread, while the five
 * queries run off it and return their values directly. When no resolver is registered, every
 * method does nothing and the queries return 0 or false. onDestroy asks the resolver to clean up
 * everything for the instance id.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexAudioResolver;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class WeexAudioModule extends MUSModule {

    public static final String NAME = "audio";

    public WeexAudioModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * Field initializers run right after the super constructor call, so the resolver is fixed once
     * when the module is created and is not looked up again.
     */
    private IWeexAudioResolver weexAudioResolver = MUSDKManager.getInstance().getWxAudioResolver();

    @MUSMethod(uiThread = true)
    public void create(final int key, JSONObject object) {
        // object carries the creation options as JSON and is handed over unchanged.
        if (weexAudioResolver!=null)
            weexAudioResolver.createAudio(getInstance(),key,object);
    }

    @MUSMethod(uiThread = true)
    public void play(final int key, MUSCallback success, MUSCallback fail) {
        // Both callbacks are handed to the resolver; this module invokes neither of them itself.
        if (weexAudioResolver!=null)
            weexAudioResolver.play(getInstance(),key,success, fail);
    }

    @MUSMethod(uiThread = true)
    public void pause(int key) {
        if (weexAudioResolver!=null)
            weexAudioResolver.pause(getInstance(),key);
    }

    @MUSMethod(uiThread = true)
    public void destroy(int key) {
        if (weexAudioResolver!=null)
            weexAudioResolver.destroy(getInstance(), key);
    }

    @MUSMethod(uiThread = true)
    public void setSrc(final int key, String url) {
        if (weexAudioResolver!=null)
            weexAudioResolver.setSrc(getInstance(), key, url);
    }

    @MUSMethod(uiThread = true)
    public void setCurrentTime(final int key, int currentTime) {
        if (weexAudioResolver!=null)
            weexAudioResolver.setCurrentTime(getInstance(),key,currentTime);
    }

    @MUSMethod(uiThread = false)
    public int getCurrentTime(int key) {
        if (weexAudioResolver!=null)
            return weexAudioResolver.getCurrentTime(getInstance(), key);
        // With no resolver, this method reports 0 instead of failing.
        return 0;
    }

    @MUSMethod(uiThread = false)
    public long getDuration(int key){
        // Duration is returned as a long, while getCurrentTime uses an int.
        if (weexAudioResolver!=null)
            return weexAudioResolver.getDuration(getInstance(), key);
        return 0;
    }

    @MUSMethod(uiThread = true)
    public void setMuted(final int key, boolean muted){
        if (weexAudioResolver!=null)
            weexAudioResolver.setMuted(getInstance(), key, muted);
    }

    @MUSMethod(uiThread = false)
    public boolean isMuted(int key){
        if (weexAudioResolver!=null)
            return weexAudioResolver.isMuted(getInstance(), key);
        // False is the fallback for every boolean query when no resolver is present.
        return false;
    }

    @MUSMethod(uiThread = false)
    public boolean isPaused(int key){
        if (weexAudioResolver!=null)
            return weexAudioResolver.isPaused(getInstance(), key);
        return false;
    }

    @MUSMethod(uiThread = false)
    public boolean isEnded(int key){
        if (weexAudioResolver!=null)
            return weexAudioResolver.isEnded(getInstance(), key);
        return false;
    }

    @MUSMethod(uiThread = true)
    public void setLoop(final int key, boolean loop)
    {
        if (weexAudioResolver!=null)
            weexAudioResolver.setLoop(getInstance(), key, loop);
    }

    @MUSMethod(uiThread = true)
    public void setAutoPlay(final int key, boolean autoPlay)
    {
        if (weexAudioResolver!=null)
            weexAudioResolver.setAutoPlay(getInstance(), key, autoPlay);
    }

    @MUSMethod(uiThread = true)
    public void addEventListener(final int key, String eventName)
    {
        if (weexAudioResolver!=null)
            weexAudioResolver.addEventListener(getInstance(), key, eventName);
    }

    @MUSMethod(uiThread = true)
    public void removeEventListener(final int key, String eventName)
    {
        if (weexAudioResolver!=null)
            weexAudioResolver.removeEventListener(getInstance(),key,eventName);
    }

    @Override
    public void onDestroy() {
        // Cleanup is keyed by instance id, not by audio key, and it runs before the base class
        // teardown.
        if (weexAudioResolver!=null)
            weexAudioResolver.clean(getInstance().getInstanceId());
        super.onDestroy();
    }
}
