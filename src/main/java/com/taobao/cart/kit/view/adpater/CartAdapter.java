/*
 * Supplies cart list rows by resolving each position to a view type through CartViewFactory. For
 * that type it first asks CartViewInterceptor for a custom holder and uses the factory's holder
 * only when none is given.
 */
package com.taobao.cart.kit.view.adpater;

import android.content.Context;

import com.taobao.cart.kit.view.CartViewFactory;
import com.taobao.cart.protocol.inject.wrapper.CartViewInterceptor;
import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class CartAdapter extends CartAbstractAdapter {

    public CartAdapter(Context context) {
        super(context);
    }

    @Override
    public CartBaseViewHolder getViewHolder(int POSITION) {
        int viewType = getItemViewType(POSITION);
        // The interceptor gets first chance at every type code, including codes the factory has no
        // case for.
        CartBaseViewHolder holder = CartViewInterceptor.getCustomViewHolder(viewType, context);
        if (holder == null) {
            holder = CartViewFactory.make(context, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int POSITION) {
        if (components != null && POSITION < components.size()) {
            return CartViewFactory.getItemViewType(components.get(POSITION));
        }
        // 11 is returned when the list is null or the position is past its end. The factory has no
        // case for 11, so getViewHolder yields null unless the interceptor supplies a holder.
        return 11;
    }

    @Override
    public int getViewTypeCount() {
        // 12 counts the codes 0 through 11, where 11 is this adapter's fallback.
        return 12;
    }


}
