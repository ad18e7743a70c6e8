package com.alibaba.android.alicart.core.data.config.api;

import com.alibaba.android.ultron.trade.data.request.Request;

/**
 * The cart's two requests: the query of the cart (its pages) and the adjust request that sends a change.
 */
public class ApiSetting {
    private Request mQueryRequest;
    private Request mAdjustRequest;

    public static ApiSetting newInstance() {
        return new ApiSetting();
    }

    public Request getQueryRequest() {
        return mQueryRequest;
    }

    public ApiSetting setQueryRequest(Request queryRequest) {
        mQueryRequest = queryRequest;
        return this;
    }

    public Request getAdjustRequest() {
        return mAdjustRequest;
    }

    public ApiSetting setAdjustRequest(Request adjustRequest) {
        mAdjustRequest = adjustRequest;
        return this;
    }
}
