/* Stand-in for the JSI JavaScript engine's function value (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): a native function whose call runs its Java callback until it
 * is detached. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSFunction extends JSObject {

    private JSCallback callback;
    private final String name;

    public JSFunction(JSContext context, JSCallback callback, String name) {
        super(context);
        this.callback = callback;
        this.name = name;
    }

    /** Runs the callback with the arguments; a detached function, or one without callback, gives null. */
    public JSValue call(JSContext context, JSValue thisObject, JSValue[] args) {
        JSCallback target = callback;
        if (target == null) {
            return null;
        }
        return target.onCallFunction(new Arguments(context, thisObject, args, name));
    }

    /** Drops the native callback; later calls do nothing. */
    public void detach(JSContext context) {
        callback = null;
    }

    @Override
    public String toString() {
        return "function " + name + "() { [native code] }";
    }
}
