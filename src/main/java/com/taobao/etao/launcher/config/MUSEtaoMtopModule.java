/*
 * Weex MTOP module that answers search requests marked for prefetch from the
 * MUSMtopPrefetchManager cache when a result is held there. Otherwise it sends them over the
 * network through MUSEtaoMtopRequest, using V2 for request and V1 for send. Neither method does
 * anything, and no callback fires, when the instance is null or destroyed.
 */
package com.taobao.etao.launcher.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.mtop.MUSMtopModule;
import com.taobao.android.weex_ability.mtop.MUSMtopPrefetchManager;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * MUS MTOP Module
 */
public class MUSEtaoMtopModule extends MUSMtopModule {

    public MUSEtaoMtopModule(String instanceId, MUSDKInstance handler) {
        super(instanceId, handler);
    }

    @Override
    @MUSMethod(uiThread = false)
    @SuppressLint("RestrictedApi")
    public void request(final JSONObject params, final MUSCallback success, final MUSCallback errorCallback) {
        if (getInstance() != null && !getInstance().isDestroyed()) {
            if (getInstance() instanceof MUSDKInstance ) {
                MUSDKInstance instance = getInstance();
                // The prefetch cache is looked up by this bundle URL together with the request
                // params, so an empty URL always goes to the network.
                final String bundleUrl = instance.getInstanceEnv("bundleUrl");
                if (!TextUtils.isEmpty(bundleUrl) && params != null) {
                    JSONObject paramsData = params.getJSONObject("data");
                    if (paramsData != null) {
                        // Only data.__prefetch equal to "XSearch" consults the cache; a missing or
                        // different value goes straight to the network request.
                        if ("XSearch".equals(paramsData.getString("__prefetch"))) {
                            MUSMtopPrefetchManager.MUSMtopPrefetchResult result = MUSMtopPrefetchManager.getInstance().getResult(bundleUrl, params);
                            // A null result means nothing was prefetched for this request, so
                            // control falls through to the network call below.
                            if (result != null) {
                                // A finished prefetch is answered at once; a pending one gets a
                                // callback that fires when it completes, and either way the return
                                // skips the network call.
                                if (result.result != null) {
                                    success.invoke(result.result);
                                } else {
                                    result.setCallback(new MUSMtopPrefetchManager.MUSMtopPrefetchResultCallback() {
                                        @Override
                                        public void onCallback(JSONObject result) {
                                            success.invoke(result);
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    }
                }

            }
            new MUSEtaoMtopRequest(MTOP_VERSION.V2).request(getInstance(), params, success, errorCallback);
        }


    }

    @Override
    @MUSMethod(uiThread = false)
    @SuppressLint("RestrictedApi")
    public void send(String request, MUSCallback callback) {
        if (getInstance() != null && !getInstance().isDestroyed()) {
            // send passes null as the error callback, so failures reach only the given callback,
            // if the parent uses it.
            new MUSEtaoMtopRequest(MTOP_VERSION.V1).send(getInstance(), request, callback, null);
        }
    }

}
