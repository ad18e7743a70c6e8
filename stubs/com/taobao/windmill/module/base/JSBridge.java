/* Stand-in for the mini-app engine's bridge base (outside SDK, JS engine): a module whose JSBridgeMethod methods
   the engine calls with the JSON parameters and the call's JSInvokeContext; told when its page hides, shows and
   goes away. */
package com.taobao.windmill.module.base;

public abstract class JSBridge {

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onDestroy() {
    }
}
