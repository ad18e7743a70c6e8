package com.taobao.message.message_open_api_adapter;

import com.taobao.message.precompile.OpenAPIExportCallService;

/**
 * Entry of the open API module, started by UIInitializer.initUIComponent: fills the CallManager
 * with every open API key and the call class that serves it, so that OpenAPIService and the JS
 * bridges find them.
 */
public class OpenAPIModule {

    public static void injectDependencies() {
        OpenAPIExportCallService.register();
    }
}
