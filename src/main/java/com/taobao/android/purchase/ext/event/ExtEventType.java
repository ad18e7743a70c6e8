/*
 * String tags for extension events. EventExtSubscribeUtil keys its map with the same literals, so
 * a changed value here must also change there.
 */
package com.taobao.android.purchase.ext.event;

import com.android.alibaba.ip.runtime.IpChange;

public class ExtEventType {
    public static final String EVENT_TAG_INSTALLMENT_PICKER = "installmentPicker";
    public static final String EVENT_TAG_SELECT_DATE_PICKER = "datePicker";
    public static final String EVENT_TAG_SELECT_DELIEVERY_TIME = "selectDeliveryTime";
    public static final String EVENT_TAG_SELECT_GIFT = "selectGift";

    public static transient volatile IpChange $ipChange;
}
