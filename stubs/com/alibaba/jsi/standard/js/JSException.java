/* Stand-in for the JSI JavaScript engine's exception value (outside SDK; a JS engine is a
 * rendering engine, so no JavaScript runs here): the type JSContext.getException() names; no
 * script runs, so none is ever made. */
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSContext;

public class JSException extends JSObject {

    private final String name;
    private final String message;
    private final String stack;

    JSException(JSContext context, String name, String message, String stack) {
        super(context);
        this.name = name;
        this.message = message;
        this.stack = stack;
    }

    public String getName(JSContext context) {
        return name;
    }

    public String getMessage(JSContext context) {
        return message;
    }

    public String getStack(JSContext context) {
        return stack;
    }
}
