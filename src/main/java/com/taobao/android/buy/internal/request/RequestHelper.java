package com.taobao.android.buy.internal.request;

import androidx.annotation.Nullable;

/**
 * What an order page keeps of its requests (in its user context as "aliBuyRequestHelper"): the
 * query key they start from.
 */
public class RequestHelper {
    @Nullable
    private final QueryKey mQueryKey;

    public RequestHelper(@Nullable QueryKey queryKey) {
        mQueryKey = queryKey;
    }

    @Nullable
    public QueryKey getQueryKey() {
        return mQueryKey;
    }
}
