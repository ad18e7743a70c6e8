/* Stand-in for the JSI JavaScript engine's call arguments (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): what a JSFunction call hands its callback. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class Arguments {

    private final JSContext context;
    private final JSValue thisObject;
    private final JSValue[] values;
    private final String functionName;

    Arguments(JSContext context, JSValue thisObject, JSValue[] values, String functionName) {
        this.context = context;
        this.thisObject = thisObject;
        this.values = values != null ? values : new JSValue[0];
        this.functionName = functionName;
    }

    public int count() {
        return values.length;
    }

    /** The argument at the index, null beyond the last. */
    public JSValue get(int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public JSContext getContext() {
        return context;
    }

    public String getFunctionName() {
        return functionName;
    }
}
