package com.taobao.message.x.search;

/**
 * Entry of the search page module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class SearchModule {

    public static void injectDependencies() {
    }
}
