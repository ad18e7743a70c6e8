/*
 * Intercepts calls on a NativeBridge through a Java dynamic proxy and forwards every method to the
 * wrapped bridge. For sendToNative calls coming from the worker, it replaces the callback argument
 * with a SendToNativeCallbackWrapper before forwarding, so the result passes through the tools
 * layer on its way back.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RVToolsNativeBridgeProxy <T extends NativeBridge> implements InvocationHandler {

    private T mDelegateBridge;

    public RVToolsNativeBridgeProxy(T delegateBridge) {
        this.mDelegateBridge = delegateBridge;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Other methods, and sendToNative calls whose arguments are not of the expected types,
        // pass through unchanged.
        if ("sendToNative".equals(method.getName())) {
            if (args != null && args.length >= 2 && args[0] instanceof NativeCallContext
                    && args[1] instanceof SendToNativeCallback) {
                NativeCallContext callContext = (NativeCallContext) args[0];
                if (RVToolsJsApiHelper.callFromWorker(callContext)) {
                    SendToNativeCallback originalCallback = (SendToNativeCallback) args[1];
                    // The args array is changed in place, so the forwarded call below carries the
                    // wrapper.
                    args[1] = new SendToNativeCallbackWrapper(callContext, originalCallback);
                }
            }
        }
        Object result = method.invoke(mDelegateBridge, args);
        return result;
    }

}
