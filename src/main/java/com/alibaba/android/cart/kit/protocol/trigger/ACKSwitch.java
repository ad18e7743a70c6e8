/*
 * Gives static access to cart feature switches; each method forwards to the IACKSwitch held in
 * sSwitch. Its default instance turns on Venus, the cache, loading indicators and POST queries. It
 * turns off async Venus, promotion animation and forced hiding of discount detail. The field is
 * public and non-final, so callers see whichever implementation was last assigned.
 */
package com.alibaba.android.cart.kit.protocol.trigger;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.tao.purchase.inject.ExternalInject;

public class ACKSwitch implements Definition {

    @ExternalInject
    public static IACKSwitch sSwitch = new IACKSwitch.DefaultImpl();

    /**
     * With the default implementation this is true for every scene.
     */
    public static boolean isShowLoading(IACKSwitch.Scene scene) {
        return sSwitch.isShowLoading(scene);
    }

    public static boolean enableVenus() {

        return sSwitch.enableVenus();
    }

    public static boolean enableVenusAync() {
        return sSwitch.enableVenusAync();
    }

    public static boolean enableCache() {
        return sSwitch.enableCache();
    }

    public static long getVenusAyncLocalCalcTime() {
        return sSwitch.getVenusAyncLocalCalcTime();
    }

    public static long getVenusAyncCalcLoadingTime() {
        return sSwitch.getVenusAyncCalcLoadingTime();
    }

    public static boolean enablePromotionAnimation() {
        return sSwitch.enablePromotionAnimation();
    }

    public static boolean queryCartNextByPostMethod() {
        return sSwitch.queryCartNextByPostMethod();
    }

    public static boolean isForceHideDiscountDetail() {
        return sSwitch.isForceHideDiscountDetail();
    }
}
