/*
 * Answers config lookups that arrive through the service's binder by passing them to the shared
 * OrangeConfig instance.
 */
package com.taobao.orange.aidl;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * The binder of OrangeApiService: answers from the app's config (OrangeConfig).
 */
public class OrangeApiServiceStub extends IOrangeApiService.Stub {

    private final Context mContext;

    public OrangeApiServiceStub(Context context) {
        mContext = context;
    }

    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        // A namespace not yet held gives defaultValue, or null from getConfigs, and starts its
        // fetch.
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String groupName) {
        return OrangeConfig.getInstance().getConfigs(groupName);
    }
}
