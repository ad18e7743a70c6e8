/* Stand-in for the trade framework's ApiSetting (outside SDK): the three requests of an order page (build, adjust,
 * create), set with chained setters. */
package com.alibaba.android.ultron.trade.data.request;

public class ApiSetting {
    private Request mBuildOrder;
    private Request mAdjustOrder;
    private Request mCreateOrder;

    public static ApiSetting newInstance() {
        return new ApiSetting();
    }

    public Request getBuildOrder() {
        return mBuildOrder;
    }

    public ApiSetting setBuildOrder(Request buildOrder) {
        mBuildOrder = buildOrder;
        return this;
    }

    public Request getAdjustOrder() {
        return mAdjustOrder;
    }

    public ApiSetting setAdjustOrder(Request adjustOrder) {
        mAdjustOrder = adjustOrder;
        return this;
    }

    public Request getCreateOrder() {
        return mCreateOrder;
    }

    public ApiSetting setCreateOrder(Request createOrder) {
        mCreateOrder = createOrder;
        return this;
    }
}
