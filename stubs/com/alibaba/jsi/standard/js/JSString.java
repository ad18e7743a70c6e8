/* Stand-in for the JSI JavaScript engine's string value (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): holds the Java string. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSString extends JSValue {

    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    public String valueOf() {
        return value;
    }

    @Override
    public String toString(JSContext context) {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
