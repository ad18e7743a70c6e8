/*
 * Declares the switch queries that ACKSwitch forwards: a per-scene loading flag, several boolean
 * toggles and two long timing values. DefaultImpl supplies fixed answers when nothing else is
 * installed.
 */
package com.alibaba.android.cart.kit.protocol.trigger;

import com.taobao.tao.purchase.inject.Definition;

public interface IACKSwitch extends Definition {

    /**
     * These are the cart actions for which isShowLoading is asked whether to show a loading
     * indicator; the default answers true for all eight.
     */
    enum Scene {
        ADD_BAG,
        ADD_FAVORITE,
        SHOW_PROMOTION,
        CHECK_ITEMS,
        DELETE_ITEMS,
        EDIT_COUNT,
        EDIT_SKU,
        UNFOLD_SHOP
    }

    boolean isShowLoading(Scene scene);

    boolean enableVenus();

    boolean enableVenusAync();

    boolean enableCache();

    long getVenusAyncLocalCalcTime();

    long getVenusAyncCalcLoadingTime();

    boolean enablePromotionAnimation();

    boolean queryCartNextByPostMethod();

    boolean isForceHideDiscountDetail();

    /**
     * Returns constants only and keeps no state, so a single shared instance can serve every
     * caller.
     */
    class DefaultImpl implements IACKSwitch {

        @Override
        public boolean isShowLoading(Scene scene) {
            return true;
        }

        @Override
        public boolean enableVenus() {
            return true;
        }

        @Override
        public boolean enableVenusAync() {
            return false;
        }

        @Override
        public boolean enableCache() {
            return true;
        }

        @Override
        public long getVenusAyncLocalCalcTime() {
            // The local calculation time defaults to 350 and the loading time below defaults to
            // 800; the code names no unit for either.
            return 350;
        }

        @Override
        public long getVenusAyncCalcLoadingTime() {
            return 800;
        }

        @Override
        public boolean enablePromotionAnimation() {
            return false;
        }

        @Override
        public boolean queryCartNextByPostMethod() {
            return true;
        }

        @Override
        public boolean isForceHideDiscountDetail() {
            return false;
        }
    }
}
