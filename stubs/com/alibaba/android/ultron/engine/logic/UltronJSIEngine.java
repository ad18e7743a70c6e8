/* Stand-in for the ultron logic engine's UltronJSIEngine (outside SDK, a JS engine): no JS engine is part of this build, so page
 * scripts are not run; a method call is answered with no result and script events never come. */
package com.alibaba.android.ultron.engine.logic;

import android.content.Context;

import com.alibaba.android.ultron.engine.UltronEngine;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UltronJSIEngine implements IUltronLogicEngine {
    private final String mBizName;
    private final EngineInterfaceManager mInterfaceManager;
    private final UltronEngine.ExceptionListener mExceptionListener;
    private final Map<String, EventCallback> mEventCallbacks = new HashMap<>();

    public UltronJSIEngine(Context context, UltronInstance instance, String bizName, EngineInterfaceManager interfaceManager,
              UltronEngine.ExceptionListener exceptionListener) {
        mBizName = bizName;
        mInterfaceManager = interfaceManager;
        mExceptionListener = exceptionListener;
    }

    @Override
    public void initLogicEngine(String scriptUrl, String scriptMd5) {
    }

    @Override
    public void callMethod(String method, List<String> args, LogicCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(null);
        }
    }

    @Override
    public void addLogicEventCallback(String eventName, EventCallback eventCallback) {
        mEventCallbacks.put(eventName, eventCallback);
    }

    @Override
    public void destroy() {
        mEventCallbacks.clear();
    }
}
