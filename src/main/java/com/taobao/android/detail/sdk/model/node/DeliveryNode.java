package com.taobao.android.detail.sdk.model.node;

/** Delivery of the item: the next-day arrival promise shown under the chosen area, where the item has one. */
public class DeliveryNode {
    public NextDayArriveInfo nextDayArriveInfo;

    public static class NextDayArriveInfo {
        public String text;
    }
}
