/*
 * Invalid-goods cart row that adds nothing to its superclass: the constructor and setStatus only
 * call up to it.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;

import com.taobao.cart.kit.view.holder.CartListItemViewInvalidGoods;

public class CartInvalideGoodsViewHolderExt extends CartListItemViewInvalidGoods {
    public CartInvalideGoodsViewHolderExt(Context context) {


        super(context);
    }

    @Override
    public void setStatus() {
        super.setStatus();
    }
}
