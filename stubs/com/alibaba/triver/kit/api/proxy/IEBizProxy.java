/* Stand-in for the mini-app kit's IEBizProxy (outside SDK): the e-commerce abilities (cart, customer service
 * chat) a mini-app's title bar opens, as an extension point the host implements. */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

public interface IEBizProxy extends Extension {

    interface IEBizCallback {
        void onSuccess(JSONObject retValue);

        void onFail(String errorType, String errorMessage, JSONObject retValue);
    }

    void openCart(Context context, Page page, Map<String, Object> params, IEBizCallback callback);

    void openChat(Context context, Page page, Map<String, Object> params, IEBizCallback callback);
}
