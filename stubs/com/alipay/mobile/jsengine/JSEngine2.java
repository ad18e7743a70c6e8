/* Stand-in for the JS engine SDK's JSEngine2 (outside SDK, a JS engine): no JS engine is on board, so it never
 * starts. */
package com.alipay.mobile.jsengine;

public class JSEngine2 {
    public static boolean Initialize(Delegate delegate) {
        return false;
    }
}
