package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSValue;

/**
 * Calls one method of a module with the script's arguments.
 */
public interface MUSInvokable<T> {
    Object invoke(T module, MUSValue[] arguments) throws Exception;
}
