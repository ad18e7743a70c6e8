/*
 * Lets scripts register and remove listeners for named global events on their owning instance, and
 * does nothing when the instance is gone.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSGlobalEventModule extends MUSModule {

    public static final String NAME = "globalEvent";

    public MUSGlobalEventModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    /**
     * Runs on the UI thread and hands the event name and callback straight to the instance.
     */
    @MUSMethod(uiThread = true)
    public void addEventListener(String eventName,MUSCallback callback) {
        MUSInstance instance = getInstance();
        if(instance != null) {
            instance.addEventListener(eventName,callback);
        }
    }

    /**
     * Removal goes by event name alone, since no callback is passed.
     */
    @MUSMethod(uiThread = true)
    public void removeEventListener(String eventName) {
        MUSInstance instance = getInstance();
        if(instance!=null) {
            instance.removeEventListener(eventName);
        }
    }
}
