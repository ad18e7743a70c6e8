package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSInvokable;

/**
 * Builds a module for a page and names its methods (a JSON array), its sync and async ones (comma lists).
 */
public interface ModuleFactory<T extends MUSModule> {
    T buildModule(String name, MUSDKInstance instance);

    MUSInvokable<T> getMethodInvoker(String invokerName);

    String getMethods();

    String getSyncMethods();

    String getAsyncMethods();
}
