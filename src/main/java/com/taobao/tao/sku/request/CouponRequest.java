package com.taobao.tao.sku.request;

import android.content.Context;

/**
 * Applies the shop's coupon before buying. No file of the app names the interface this request goes
 * to, so it stays unsent and the callback hears nothing.
 */
public class CouponRequest {
    private final Context mContext;

    public CouponRequest(Context context) {
        mContext = context;
    }

    public void execute(String sellerId, String itemApplyParams, String asacSecurityCode, Callback callback) {
    }

    public interface Callback {
        void onSuccess();
    }
}
