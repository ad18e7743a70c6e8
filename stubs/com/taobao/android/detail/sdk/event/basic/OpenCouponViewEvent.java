/* Stand-in for the detail SDK's open-coupons event (outside SDK, event 20020): the page opens the coupon list of the
 * seller, shop and item it names, under the given title. */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

public class OpenCouponViewEvent implements Event {
    public static final int EVENT_ID = 20020;

    public String itemId;
    public String sellerId;
    public String shopId;
    private final String title;

    public OpenCouponViewEvent(String title, String sellerId, String shopId, String itemId) {
        this.title = title;
        this.sellerId = sellerId;
        this.shopId = shopId;
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
