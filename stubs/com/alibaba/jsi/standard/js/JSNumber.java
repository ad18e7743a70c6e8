/* Stand-in for the JSI JavaScript engine's number value (outside SDK; a JS engine is a rendering
 * engine, so no JavaScript runs here): holds the Java number. */
package com.alibaba.jsi.standard.js;

public class JSNumber extends JSValue {

    private final double value;

    public JSNumber(int value) {
        this.value = value;
    }

    public int asInteger() {
        return (int) value;
    }

    @Override
    public String toString() {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
