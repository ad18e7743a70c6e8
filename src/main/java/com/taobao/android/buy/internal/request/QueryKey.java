package com.taobao.android.buy.internal.request;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The parameters an order page was opened with (item, quantity, address, location...), which its
 * build, adjust and create requests start from.
 */
public class QueryKey {
    @NonNull
    private final Map<String, String> mParams;

    public QueryKey(@NonNull Map<String, String> params) {
        mParams = params;
    }

    @NonNull
    public Map<String, String> getParams() {
        return mParams;
    }

    public String get(@NonNull String key) {
        return mParams.get(key);
    }
}
