/*
 * Cart goods row that keeps the inherited status handling, then makes the SKU area inert by
 * removing its click listener and hiding its more icon.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.view.View;

import com.taobao.cart.kit.view.holder.CartListItemViewGoods;
import com.taobao.etao.R;

public class CartGoodsViewHolderExt extends CartListItemViewGoods {

    public CartGoodsViewHolderExt(Context context) {
        super(context);
    }

    @Override
    public void setStatus() {
        // The superclass runs first, so the listener removal and the hidden icon are applied after
        // it and win on each status update.
        super.setStatus();
        // 屏蔽点击事件
        if (mLayoutSku!=null ) {
            mLayoutSku.setOnClickListener(null);

            // 禁用向右的触发icon,需要去除
            View imageShowMoreIcon  = mLayoutSku.findViewById(R.id.imageview_show_more_icon);
           if(imageShowMoreIcon != null){
               imageShowMoreIcon.setVisibility(View.GONE);
           }
        }

    }
}
