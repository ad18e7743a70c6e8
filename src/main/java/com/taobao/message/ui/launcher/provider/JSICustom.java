/*
 * Supplies the JSI custom service. registerJSFunc adds no JS functions of its own. callOpenAPI
 * passes the Android context, JS context and call arguments unchanged to the OpenAPI4JSI singleton
 * and returns its JS value.
 */
package com.taobao.message.ui.launcher.provider;

import android.content.Context;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSValue;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.jsi.api.IJSICustomService;
import com.taobao.message.message_open_api_adapter.OpenAPI4JSI;

import org.jetbrains.annotations.NotNull;

public class JSICustom implements IJSICustomService {

    /**
     * When this field is set, each method hands its call to this object and returns without
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void registerJSFunc(@NotNull JSContext jsContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerJSFunc.(Lcom/alibaba/jsi/standard/JSContext;)V", new Object[]{this, jsContext});
            return;
        }
    }

    @NotNull
    @Override
    public JSValue callOpenAPI(@NotNull Context context, @NotNull JSContext jsContext, @NotNull Arguments arguments) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSValue) $ipChange.ipc$dispatch("callOpenAPI.(Landroid/content/Context;Lcom/alibaba/jsi/standard/JSContext;Lcom/alibaba/jsi/standard/js/Arguments;)Lcom/alibaba/jsi/standard/js/JSValue;", new Object[]{this, context, jsContext, arguments});
        }
        // The returned value is whatever OpenAPI4JSI produces; nothing is checked or wrapped here.
        return OpenAPI4JSI.INSTANCE.execute(context, jsContext, arguments);
    }
}
