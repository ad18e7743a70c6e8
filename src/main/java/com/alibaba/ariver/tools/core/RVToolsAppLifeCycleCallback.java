package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

/**
 * Told when the app that the tools are bound to goes to the background or exits. Both do nothing unless overridden.
 */
public class RVToolsAppLifeCycleCallback {

    public void onAppHide(App app) {
    }

    public void onAppExit(App app) {
    }
}
