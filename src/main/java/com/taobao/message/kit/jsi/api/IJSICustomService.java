package com.taobao.message.kit.jsi.api;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;

/**
 * What the app adds to each JS context: its own functions, and the open API calls made from JS.
 */
public interface IJSICustomService {

    void registerJSFunc(JSContext jsContext);

    JSValue callOpenAPI(Context context, JSContext jsContext, Arguments arguments);
}
