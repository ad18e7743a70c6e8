/* Stand-in for the QuickJS engine's script object (outside SDK, JS engine): its properties live in the engine,
   which is not in this build. */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSObject extends JSValue {

    public JSObject(JSContext context, long ptr) {
        super(context, ptr);
    }

    public JSValue get(JSContext context, String name) {
        throw new UnsupportedOperationException("no QuickJS engine in this build");
    }
}
