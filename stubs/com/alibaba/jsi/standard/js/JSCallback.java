/* Stand-in for the JSI JavaScript engine's native-function callback (outside SDK; a JS engine is a
 * rendering engine, so no JavaScript runs here): the Java body a JSFunction runs when called. */
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {

    public abstract JSValue onCallFunction(Arguments arguments);
}
