package com.alibaba.android.alicart.core.toggle;

/**
 * The cart's remote switches; with no remote config each gives its default.
 */
public class SwitchConfig {
    /** After a check change, the locally worked-out price shows after this many ms ... */
    private static final long DEFAULT_LOCAL_CALC_TIME = 300;
    /** ... and the "calculating" hint after this many ms, while the server's answer is awaited. */
    private static final long DEFAULT_CALC_LOADING_TIME = 1000;

    public long getAsyncLocalCalcTime() {
        return DEFAULT_LOCAL_CALC_TIME;
    }

    public long getAsyncCalcLoadingTime() {
        return DEFAULT_CALC_LOADING_TIME;
    }

    /** Whether the discount details under the total are hidden (default: shown). */
    public boolean isForceHideDiscountDetail() {
        return false;
    }

    /** Whether the cart may use the festival theme (default: no). */
    public boolean isUseNewTheme() {
        return false;
    }
}
