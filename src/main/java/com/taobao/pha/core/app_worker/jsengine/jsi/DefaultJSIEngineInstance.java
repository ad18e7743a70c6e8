/*
 * Engine instance that does nothing. Construction reports failure at once, and isInitialized stays
 * false. Bindings, values, global calls and release are ignored. Each script passed to
 * executeJavaScript is reported as an error to the listener set last.
 */
package com.taobao.pha.core.app_worker.jsengine.jsi;

import com.taobao.pha.core.app_worker.jsengine.IBindingCallback;
import com.taobao.pha.core.app_worker.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app worker's JS engine instance. No JS engine (JSI) ships with this build, so the instance never
 * initializes: the init callback hears onFail and the app runs without its worker script.
 */
public class DefaultJSIEngineInstance implements IJSEngineInstance {
    private static final String TAG = "DefaultJSIEngineInstance";

    private final AppContext mAppContext;
    private OnJSErrorListener mErrorListener;

    public DefaultJSIEngineInstance(AppContext appContext, IInitCallback callback) {
        mAppContext = appContext;
        LogUtils.logw(TAG, "no JS engine in this build, the app worker does not run");
        // Failure is reported synchronously inside the constructor, so the callback runs before
        // the caller holds the instance.
        if (callback != null) {
            callback.onFail("js engine is not available");
        }
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public void registerBinding(String name, IBindingCallback callback) {
    }

    @Override
    public void registerValue(HashMap<String, Object> appConfig) {
    }

    @Override
    public void executeJavaScript(String javaScript) {
        // No script runs; when no listener is set, the call is dropped silently.
        if (mErrorListener != null) {
            mErrorListener.onJSError("js engine is not available");
        }
    }

    @Override
    public void callGlobalFunction(String functionName, ArrayList<Object> argumentList) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setJSErrorListener(OnJSErrorListener listener) {
        // Replaces any earlier listener; only errors from later executeJavaScript calls reach this
        // one.
        mErrorListener = listener;
    }
}
