/*
 * A mutable rebate record for one cart item: identifiers, rebate type, ratio, amount and count,
 * plus a request state that starts at REBATE_STATE_NEW.
 */
package com.taobao.android.trade.cart.component;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * @Description: 淘宝返利
 */
public class CartRebateComponent extends Component {

    public static int REBATE_STATE_NEW = 0;
    public static int REBATE_STATE_REQUESTING = 1;
    public static int REBATE_STATE_OK = 2;
    public static int REBATE_STATE_FAILED = -1;

    public String cartId;
    public String auctionId;
    public long sellerId;
    
    public int rebateType;
    public String rebateTypeStr;
    public double rebateRatio;
    public double rebateAmount;
    public double rebateCount;
    
    /**
     * Holds one of the REBATE_STATE_* values; only the initial value is set here.
     */
    public int state = REBATE_STATE_NEW;
    public boolean isLastOne = false;
    
    public ItemComponent itemComponent;
    
	public CartRebateComponent(CartFrom cartFrom) {
		super(cartFrom);
	}
	
    /**
     * Reads the title and item id from itemComponent, so that field must be set before this is
     * called, for example before logging.
     */
    @Override
    public String toString() {
        return String.format("[%s][%s] rebateType:%d, rebateAmount:%f", itemComponent.getTitle(),
        		itemComponent.getItemId(), rebateType, rebateAmount);
    }
}
