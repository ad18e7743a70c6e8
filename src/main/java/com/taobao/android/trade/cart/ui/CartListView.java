/*
 * Cart list widget that serves as the cart engine's adapter view, accepting a cart adapter and
 * handing back itself as the view to display.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.list.CartAdapter;
import com.taobao.trade.uikit.feature.view.TListView;

public class CartListView extends TListView implements ICartAdapterView<CartAdapter> {
    public CartListView(Context context) {
        super(context);
    }

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(CartAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public View get() {
        return this;
    }
}
