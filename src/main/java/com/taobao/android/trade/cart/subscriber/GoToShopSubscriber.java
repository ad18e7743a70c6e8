/*
 * Handles the go-to-shop cart event. With a network and a ShopComponent param it routes either to
 * the shop's own url or to one built from its seller id.
 */
package com.taobao.android.trade.cart.subscriber;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.EtaoComponentManager;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;

/**
 * Opens the shop of a shop row through the app's router: the shop's own url, or else the shop
 * page of its seller.
 */
public class GoToShopSubscriber extends AbsCartSubscriber {

    /**
     * Prefix to which the seller id is appended as the last query value.
     */
    public static final String SHOP_URL = "https://shop.m.taobao.com/shop/shop_index.htm?sellerId=";

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        if (!Network.available(cartEvent.getContext())) {
            CartUtils.showToast(cartEvent.getContext(), R.string.cart_msg_network_error, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }
        if (!(cartEvent.getParam() instanceof ShopComponent)) {
            return EventResult.FAILURE;
        }
        ShopComponent shop = (ShopComponent) cartEvent.getParam();
        String url = shop.getUrl();
        // The seller id fallback is used only when the shop has no url and a positive id. An empty
        // url with id 123 gives SHOP_URL + "123", while id 0 leaves the url empty and the event
        // fails.
        if (TextUtils.isEmpty(url) && shop.getSellerId() > 0) {
            url = SHOP_URL + shop.getSellerId();
        }
        if (TextUtils.isEmpty(url)) {
            return EventResult.FAILURE;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        return EventResult.SUCCESS;
    }
}
