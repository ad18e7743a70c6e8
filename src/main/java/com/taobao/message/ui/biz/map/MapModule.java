package com.taobao.message.ui.biz.map;

/**
 * Entry of the map (location message) module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class MapModule {

    public static void injectDependencies() {
    }
}
