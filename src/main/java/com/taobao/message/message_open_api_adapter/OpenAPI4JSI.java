package com.taobao.message.message_open_api_adapter;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

/**
 * Open API calls made from a JS context. The app runs no JS engine, so a call has no JS result.
 */
public class OpenAPI4JSI {

    public static final OpenAPI4JSI INSTANCE = new OpenAPI4JSI();

    private OpenAPI4JSI() {
    }

    public JSValue execute(Context context, JSContext jsContext, Arguments arguments) {
        return null;
    }
}
