package com.taobao.message.ui.biz.redpackage;

/**
 * Entry of the red packet module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class RedpackageModule {

    public static void injectDependencies() {
    }
}
