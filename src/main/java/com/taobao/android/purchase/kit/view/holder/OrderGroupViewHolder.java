/*
 * Shows an order group's title in a row. makeView must run before bindData, which sets the text of
 * the cached title view.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderGroupComponent;

public class OrderGroupViewHolder extends PurchaseViewHolder {

    public TextView tvTitle;

    public OrderGroupViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        // Inflates the same layout as OrderInfoViewHolder but looks up only the title view.
        View view = View.inflate(context, R.layout.v7, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        return view;
    }

    @Override
    public void bindData() {
        OrderGroupComponent orderGroupComponent = (OrderGroupComponent) component;
        String title = orderGroupComponent.getTitle();
        tvTitle.setText(title);
    }

}
