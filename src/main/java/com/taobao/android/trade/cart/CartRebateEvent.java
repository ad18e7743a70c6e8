/*
 * Cart SDK Component with the default client source that carries an event id and error code;
 * CartActivity refreshes the cart whenever it receives one.
 */
package com.taobao.android.trade.cart;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public class CartRebateEvent extends Component{

    public static int EVENT_TYPE_REBATE_INFO = 1;
    public static int EVENT_TYPE_CHARGE_TRACE = 2;

    private int eventId;
    private int errCode;

    public CartRebateEvent(int event, int errCode){
        super(CartFrom.DEFAULT_CLIENT);
        this.eventId = event;
        this.errCode = errCode;
    }

}
