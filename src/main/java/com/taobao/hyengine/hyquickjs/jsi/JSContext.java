/*
 * Wraps one native QuickJS context created inside a JSEngine's runtime and keeps its native
 * pointer and a disposal flag. Scripts are evaluated and globals read by passing that pointer to
 * QuickJS, and the results come back wrapped as JSValue or JSObject. Optional timer support uses
 * the engine's Handler to poll every 50 ms, draining pending jobs and then running due timeouts
 * until the context is disposed. dispose stops that polling, removes the context from the engine
 * and frees the native context.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

public class JSContext {
    private String mTitle = null;
    private JSEngine mEngine = null;
    public long mPtr = 0;
    /**
     * Starts true and becomes false only in the constructor.
     */
    public boolean mDisposed = true;

    private boolean mTimerSupportAdded = false;

    public JSContext(JSEngine engine, String title) {
        mTitle = title;
        mEngine = engine;
        mDisposed = false;
        // The context does not add itself to the engine's list; JSEngine.createContext does that
        // after this constructor returns.
        mPtr = QuickJS.createContext(engine.getPtr());
    }

    public void dispose() {
        mDisposed = true;

        // Cancels the queued polling runnable; a run already under way still exits early because
        // mDisposed is now true.
        if (mEngine != null && getJSEngine().getHandler() != null && mTimerRunner != null) {
            getJSEngine().getHandler().removeCallbacks(mTimerRunner);
        }

        // Zeroing mPtr makes a second dispose skip the native teardown instead of destroying the
        // same context twice.
        if (mPtr != 0) {
            mEngine.removeContext(this);
            QuickJS.removeContext(mPtr);
            QuickJS.destroyContext(mPtr);
            mPtr = 0;
        }
        mEngine = null;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getId() {
        return getPtr();
    }

    public JSValue executeJS(String script, String scriptName) {
        // A null scriptName is sent as an empty string, and 0 is passed as the flags argument.
        return JSValue.valueFromPtr(this, QuickJS.evaluate(mPtr, script, scriptName == null ? "" : scriptName, 0));
    }

    public JSEngine getJSEngine() {
        return mEngine;
    }

    public JSObject globalObject() {
        return new JSObject(this, QuickJS.getGlobalObject(mPtr));
    }

    public JSValue getGlobal(String name) {
        JSObject global = globalObject();
        JSValue prop = global.get(this, name);
        // Only the global object's handle is released; the property value read from it is returned
        // to the caller.
        global.delete();
        return prop;
    }

    public JSException getException() {
        return QuickJS.getException(getPtr());
    }

    public long getPtr() {
        return mPtr;
    }

    /**
     * The flag and the synchronized method together install native timers and start polling at
     * most once per context.
     */
    public synchronized void addTimerSupport() {
        if (mTimerSupportAdded) {
            return;
        }
        mTimerSupportAdded = true;

        QuickJS.addTimerSupport(getPtr());
        startTimer();
    }

    private Runnable mTimerRunner = null;

    private void startTimer() {
        final Handler handler = getJSEngine().getHandler();
        // With no Handler, nothing drives pending jobs or timeouts, although native timer support
        // is still added.
        if (handler == null) return;

        mTimerRunner = new Runnable() {
            @Override
            public void run() {
                if (mDisposed ||
                        mPtr == 0) {
                    return;
                }
                //执行微任务
                while (QuickJS.executePendingJob(mPtr) > 0) {
                }
                //执行timer
                QuickJS.executeTimeout(mPtr);
                // Reposts itself, so polling stops only once the disposal check above returns
                // without reposting.
                handler.postDelayed(this, 50);
            }
        };
        handler.postDelayed(mTimerRunner, 50);
    }

    public void addStdHelpers() {
        addTimerSupport();
    }

}
