package com.alibaba.android.alicart.core.utils;

import android.app.Activity;

import com.alibaba.android.alicart.core.data.config.api.ApiSetting;
import com.alibaba.android.ultron.trade.data.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * The cart page's own request settings: where the cart was opened from goes with both requests.
 */
public class ApiUtils {
    private static final String KEY_CART_FROM = "cartFrom";

    public static ApiSetting prepareApiSettings(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CART_FROM, CartExtractor.extractCartFrom(activity));
        return ApiSetting.newInstance()
                .setQueryRequest(Request.newInstance().setParams(params))
                .setAdjustRequest(Request.newInstance().setParams(params));
    }
}
