/*
 * Shows the end-of-list row only when the bound component is a CartPageEndComponent and hides it
 * otherwise; makeView just inflates the layout, with no listeners or fields.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.view.View;

import com.taobao.cart.protocol.model.CartPageEndComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;

/***
 * 底部
 *
 */
public class CartListItemViewPageEnd extends CartBaseViewHolder {

    public CartListItemViewPageEnd(Context context) {
        super(context);
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_page_end, null);
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        // Visibility is set on every bind, so a reused view always follows its latest component.
        if(mComponent instanceof CartPageEndComponent){
            mViewLayout.setVisibility(View.VISIBLE);
        }else {
            mViewLayout.setVisibility(View.GONE);
        }
    }
}
