package com.taobao.android.weex_ability.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;

/**
 * The page engine's gateway module: a page's request ({"api","v","data"}) goes to the gateway
 * through MUSMtopRequest, version 2 with a success and a failure callback, version 1 (send) with
 * one callback for both.
 */
public class MUSMtopModule extends MUSModule {

    public enum MTOP_VERSION {
        V1, V2
    }

    public MUSMtopModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    public void request(JSONObject params, MUSCallback success, MUSCallback errorCallback) {
        new MUSMtopRequest(MTOP_VERSION.V2).request(getInstance(), params, success, errorCallback);
    }

    public void send(String request, MUSCallback callback) {
        new MUSMtopRequest(MTOP_VERSION.V1).send(getInstance(), request, callback, null);
    }
}
