/*
 * Contract for one JS engine: native code registers bindings and values, runs scripts and calls
 * global functions, then releases it. The init outcome arrives through IInitCallback, and script
 * errors arrive through OnJSErrorListener.
 */
package com.taobao.pha.core.app_worker.jsengine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于管理JSEngine执行JavaScript脚本，设置JavaScript运行环境等。
 */
public interface IJSEngineInstance {
    interface OnJSErrorListener {
        void onJSError(String errorMsg);
    }

    interface IInitCallback {
        void onSuccess(IJSEngineInstance jsEngine);
        void onFail(String errorMsg);
    }

    /**
     * 检查当前js engine instance是否可用
     */
    boolean isInitialized();

    /**
     * 按名字为JS注册一个native回调。
     */
    void registerBinding(String name, IBindingCallback callback);

    /**
     * 注册Value类型的数据
     */
    void registerValue(HashMap<String, Object> appConfig);

    /**
     * 执行JavaScript脚本
     */
    void executeJavaScript(String javaScript);

    /**
     * 调用js的global function
     */
    void callGlobalFunction(String functionName, ArrayList<Object> argumentList);

    void release();

    void setJSErrorListener(OnJSErrorListener listener);
}
