/* Stand-in for the QuickJS engine's script exception (outside SDK, JS engine): the error a script threw, with its
   message and stack. */
package com.taobao.hyengine.hyquickjs.jsi.js;

public class JSException {

    private final String message;
    private final String stack;

    public JSException(String message, String stack) {
        this.message = message;
        this.stack = stack;
    }

    public String getMessage() {
        return message;
    }

    public String getStack() {
        return stack;
    }
}
