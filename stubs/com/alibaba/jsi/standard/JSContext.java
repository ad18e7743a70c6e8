/* Stand-in for the JSI JavaScript engine's context (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): it keeps a global object whose properties the code sets and
 * reads back; executing a script runs nothing and gives undefined without an exception. */
package com.alibaba.jsi.standard;

import com.alibaba.jsi.standard.js.JSException;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import java.util.concurrent.atomic.AtomicLong;

public class JSContext {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final JSEngine engine;
    private final String name;
    private final long id = NEXT_ID.getAndIncrement();
    private final JSObject global;
    private Events events;
    private boolean disposed;

    JSContext(JSEngine engine, String name) {
        this.engine = engine;
        this.name = name;
        this.global = new JSObject(this);
    }

    public long getId() {
        return id;
    }

    public JSEngine getJSEngine() {
        return engine;
    }

    public boolean isDisposed() {
        return disposed;
    }

    void dispose() {
        disposed = true;
        events = null;
    }

    public void setEventListener(Events events) {
        this.events = events;
    }

    /** No engine runs the script: the result is undefined and no exception is pending. */
    public JSValue executeJS(String script, String file) {
        return new JSVoid();
    }

    public boolean hasException() {
        return false;
    }

    /** The pending exception, never one here. */
    public JSException getException() {
        return null;
    }

    public JSObject globalObject() {
        return global;
    }

    /** A property of the global object, null when unset. */
    public JSValue getGlobal(String key) {
        return global.get(this, key);
    }

    @Override
    public String toString() {
        return "JSContext(" + name + ")";
    }
}
