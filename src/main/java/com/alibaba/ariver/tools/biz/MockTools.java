/*
 * Turns the three mock tools on and off as a set: install calls init on the JS API execute-delay,
 * JS API mock and inject-test manager singletons, and uninstall calls unInit on the same
 * singletons.
 */
package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.android.alibaba.ip.runtime.IpChange;

public class MockTools {

    public static transient volatile IpChange $ipChange;

    public void install() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("install.()V", new Object[]{this});
            return;
        }
        RVToolsJsApiExecuteDelayManager.getInstance().init();
        JsApiMockManager.getInstance().init();
        RVToolsInjectTestManager.getInstance().init();
    }

    public void uninstall() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("uninstall.()V", new Object[]{this});
            return;
        }
        // Teardown follows the same order as install, not the reverse.
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        JsApiMockManager.getInstance().unInit();
        RVToolsInjectTestManager.getInstance().unInit();
    }

}
