/*
 * A Weex module that keeps an identifier, which JavaScript can set, and falls back to a provider
 * value when none is set.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class MessageBaseWXModule extends WXModule {
    public String mIdentifier;

    @JSMethod(uiThread = true)
    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifer() {
        // A null or empty identifier falls back to the provider's identifier.
        if(!TextUtils.isEmpty(mIdentifier)) {
            return mIdentifier;
        } else {
            return TaoIdentifierProvider.getIdentifier();
        }
    }
}
