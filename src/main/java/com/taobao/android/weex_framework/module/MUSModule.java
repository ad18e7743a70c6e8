package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

/**
 * Base of a native module that a page's scripts call by name.
 */
public class MUSModule {
    private final String moduleName;
    private final MUSDKInstance instance;
    private volatile boolean destroyed;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        this.moduleName = moduleName;
        this.instance = instance;
    }

    public String getModuleName() {
        return moduleName;
    }

    public MUSDKInstance getInstance() {
        return instance;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The argument at index, or null when the script passed fewer.
     */
    protected MUSValue getArgument(MUSValue[] arguments, int index) {
        if (arguments == null || index < 0 || index >= arguments.length) {
            return null;
        }
        return arguments[index];
    }

    /**
     * Runs a method by name for modules whose dispatch is generated; the base knows no methods.
     */
    public Object onDispatchMethod(MUSModule invoker, String invokerName, MUSValue[] arguments, Object options) {
        return null;
    }

    public boolean isGenerated() {
        return false;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
