package com.taobao.message.x.catalyst;

/**
 * Entry of the catalyst module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class CatalystModule {

    public static void injectDependencies() {
    }
}
