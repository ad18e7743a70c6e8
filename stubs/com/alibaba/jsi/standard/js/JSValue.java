/* Stand-in for the JSI JavaScript engine's value handle (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): the values live on the Java side only, so there is no native
 * handle to release. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public abstract class JSValue {

    /** Releases the native handle; the stand-in has none. */
    public void delete() {
    }

    public String toString(JSContext context) {
        return toString();
    }
}
