/*
 * Plain data holder for one cart item's rebate: the item it belongs to, the rebate type, ratio,
 * amount and count, the ids tying it to the item, cart and seller, and a progress state.
 */
package com.taobao.android.trade.cart.model;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

public class CartRebateComponent extends Component {
    /**
     * The state moves from NEW (0) to REQUESTING (1) and ends in OK (2) or FAILED (-1); every new
     * instance starts at NEW.
     */
    public static int REBATE_STATE_FAILED = -1;
    public static int REBATE_STATE_NEW = 0;
    public static int REBATE_STATE_REQUESTING = 1;
    public static int REBATE_STATE_OK = 2;
    public ItemComponent itemComponent;
    public int rebateType;
    public String rebateTypeStr;
    public int state = REBATE_STATE_NEW;
    public double rebateRatio;
    public double rebateAmount;
    public double rebateCount;
    public String auctionId;
    public String cartId;
    public long sellerId;
    public boolean isLastOne = false;

    @Override
    public String toString() {
        // itemComponent must be set before this is called, since its title and item id are read
        // without a null check.
        return String.format("[%s][%s] rebateType:%d, rebateAmount:%f",
            itemComponent.getTitle(), itemComponent.getItemId(), rebateType, rebateAmount);
    }
}
