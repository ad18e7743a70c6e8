/* Stand-in for the JSI JavaScript engine's boolean value (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): holds the Java boolean. */
package com.alibaba.jsi.standard.js;

public class JSBoolean extends JSValue {

    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    public boolean valueOf() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
