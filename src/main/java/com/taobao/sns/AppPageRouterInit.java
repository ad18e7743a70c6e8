/*
 * Static initialization hook for page routing; its body is empty, so calling it does nothing.
 */
package com.taobao.sns;

public class AppPageRouterInit {
    public static void init() {
    }
}
