/*
 * Opens the shop page for a ShopComponent. It first checks the network, then builds the URL from
 * the seller id, or else from the component's own URL, tagging it with the go-to-shop spm value.
 * Offline, or with a param that is not a ShopComponent, it returns FAILURE; otherwise it opens the
 * URL and returns SUCCESS.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.SPMResolver;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;

import java.util.Locale;

/**
 * 前往店铺页
 */
public class GotoShopPageSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // The network check comes before the param is looked at, so offline events fail with a
        // toast whatever they carry.
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        Object object = event.getParam();
        if (object != null && object instanceof ShopComponent) {
            ShopComponent shopComponent = (ShopComponent) object;
            String url = null;
            // A positive seller id is preferred. For example, seller id 12345 gives the shop index
            // page with sellerId=12345 and the spm value, and the component URL is ignored.
            if (shopComponent.getSellerId() > 0) {
                url = String.format(Locale.getDefault(), "http://shop.m.taobao.com/shop/shop_index.htm?sellerId=%d&spm=%s", shopComponent.getSellerId(), SPMResolver.Convenience.goToShop());
            } else if (!TextUtils.isEmpty(shopComponent.getUrl())) {
                // The fallback appends "&spm=" directly to the stored URL.
                url = shopComponent.getUrl() + "&spm=" + SPMResolver.Convenience.goToShop();
            }
            ACKNavigator.openUrl(event.getContext(), url, null);
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
