package com.alibaba.android.cart.kit.utils;

/**
 * The spm values that the cart adds to the links it opens, so the opened page knows where it was
 * entered from.
 */
public class SPMResolver {

    public static final String SPM_CART = "cart";

    public static class Convenience {

        public static String goToDetailFromValidGoods() {
            return build("goods", "detail");
        }

        public static String goToSimilarFromInvalidGoods() {
            return build("invalidgoods", "similar");
        }

        public static String goToShop() {
            return build("shop", "shop");
        }
    }

    public static String build(String block, String target) {
        return SPM_CART + "." + block + "." + target + ".0";
    }
}
