/*
 * Cart component that records which rebate event happened (rebate info or charge trace) and the
 * error code that came with it.
 */
package com.taobao.android.trade.cart.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class CartRebateEvent extends Component {

    public static int EVENT_TYPE_REBATE_INFO = 1;
    public static int EVENT_TYPE_CHARGE_TRACE = 2;

    private int eventId;
    private int errCode;

    public CartRebateEvent(int eventId, int errCode) {
        this.eventId = eventId;
        this.errCode = errCode;
    }

}
