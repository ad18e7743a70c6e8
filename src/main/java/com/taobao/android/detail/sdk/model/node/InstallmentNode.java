package com.taobao.android.detail.sdk.model.node;

import java.util.List;

/**
 * Paying by instalments: whether it is offered, the section's title and sub-title, and each period
 * (count of instalments, its rate and the coupon that pays the fee).
 */
public class InstallmentNode {
    public boolean enable;
    public String title;
    public String subTitle;
    public List<PeriodInfo> period;

    public static class PeriodInfo {
        /** The number of instalments. */
        public int count;
        /** The fee rate of this period (0.05 is 5%). */
        public double ratio;
        public String coupon;
        /** The most fee (in cents) the coupon pays. */
        public double couponPrice;
    }
}
