/* Stand-in for the V8 engine's Java callback (outside SDK; no JavaScript runs here): what a JS function bound to Java
 * runs, given the receiver and the arguments. */
package com.alipay.mobile.jsengine.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}
