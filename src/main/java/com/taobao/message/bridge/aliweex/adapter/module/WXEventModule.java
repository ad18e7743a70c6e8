/*
 * Exposes a JS-callable openURL that forwards the URL and this module's context to an adapter
 * obtained from a static lookup.
 */
package com.taobao.message.bridge.aliweex.adapter.module;

import com.taobao.message.bridge.aliweex.adapter.IEventModuleAdapter;
import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

public class WXEventModule extends WXModuleMsg{
    @JSMethod
    public void openURL(String url) {
        IEventModuleAdapter eventModuleAdapter = com.taobao.message.bridge.weex.module.WXEventModule.getInstance();
        // A null adapter drops the request without any error or callback.
        if (eventModuleAdapter != null) {
            eventModuleAdapter.openURL(getContext(), url);
        }
    }
}
