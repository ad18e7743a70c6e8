package com.taobao.message.message_open_api_adapter;

/**
 * Entry of the open API module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class OpenAPIModule {

    public static void injectDependencies() {
    }
}
