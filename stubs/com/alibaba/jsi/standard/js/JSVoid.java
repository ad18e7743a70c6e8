/* Stand-in for the JSI JavaScript engine's undefined value (outside SDK; a JS engine is a
 * rendering engine, so no JavaScript runs here). */
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {

    public JSVoid() {
    }

    @Override
    public String toString() {
        return "undefined";
    }
}
