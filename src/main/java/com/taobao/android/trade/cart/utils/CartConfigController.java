package com.taobao.android.trade.cart.utils;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.android.trade.cart.CartBannerDataModel;

/**
 * The cart's remote config (as the favourites bar reads its own): the header banner that the
 * cart shows above an empty or failed list.
 */
public class CartConfigController {

    public static final String CONFIG_KEY = "ems_cart_bar_config";

    /**
     * Returns null when the config is empty or doesn't parse.
     */
    public static CartConfigDataModel getConfig() {
        String config = EtaoConfigCenter.getInstance().getConfigResult(CONFIG_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                return new CartConfigDataModel(new SafeJSONObject(config));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static class CartConfigDataModel {
        public CartBannerDataModel mHeaderBanner;

        public CartConfigDataModel(SafeJSONObject configObj) {
            if (configObj != null) {
                mHeaderBanner = new CartBannerDataModel(configObj);
            }
        }
    }
}
