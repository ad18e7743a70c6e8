package com.taobao.message.official;

/**
 * Entry of the official-account module. The app carries none of the module's cards or services,
 * so there is nothing to register or preload.
 */
public class OfficialModule {

    public static void injectDependencies() {
    }

    public static void preloadMessageRes(String identifier) {
    }
}
