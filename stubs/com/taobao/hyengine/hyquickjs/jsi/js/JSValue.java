/* Stand-in for the QuickJS engine's script value (outside SDK, JS engine): a handle to a value of a script context;
   without the engine no value is ever made. */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSValue {

    protected final JSContext context;
    protected final long ptr;

    protected JSValue(JSContext context, long ptr) {
        this.context = context;
        this.ptr = ptr;
    }

    public static JSValue valueFromPtr(JSContext context, long ptr) {
        return ptr == 0 ? null : new JSValue(context, ptr);
    }

    /** Frees the handle; nothing is held without the engine. */
    public void delete() {
    }
}
