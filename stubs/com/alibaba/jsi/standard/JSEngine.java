/* Stand-in for the JSI JavaScript engine (outside SDK; a JS engine is a rendering engine, so no
 * JavaScript runs here): it loads no native library and hands out contexts that keep the values
 * and native functions set on them, so that the code around them runs. */
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class JSEngine {

    private final List<JSContext> contexts = new ArrayList<>();
    private boolean disposed;

    private JSEngine() {
    }

    /** Nothing to load: the stand-in has no native part. */
    public static void loadSo(Context context, Bundle params) {
    }

    public static JSEngine createInstance(Context context, Bundle info) {
        return new JSEngine();
    }

    public void setEnableStats(boolean enable) {
    }

    public JSContext createContext(String name) {
        JSContext jsContext = new JSContext(this, name);
        contexts.add(jsContext);
        return jsContext;
    }

    /** Disposes the context and forgets it. */
    public void removeContext(JSContext jsContext) {
        if (contexts.remove(jsContext)) {
            jsContext.dispose();
        }
    }

    /** Disposes every context and marks the engine disposed. */
    public void dispose() {
        for (JSContext jsContext : new ArrayList<>(contexts)) {
            removeContext(jsContext);
        }
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
