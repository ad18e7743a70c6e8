/*
 * Header row for a group of invalid entries: makeView inflates the layout, paints its background
 * from a color resource and caches the title view, and bindData writes the InvalidGroupComponent's
 * title into it.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;

/**
 * 失效组协议视图控制器
 *
 */
public class InvalidGroupViewHolder extends PurchaseViewHolder {

    public TextView tvTitle;

    public InvalidGroupViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.v7, null);
        view.setBackgroundColor(context.getResources().getColor(R.color.cg));
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        return view;
    }

    @Override
    public void bindData() {
        InvalidGroupComponent groupComponent = (InvalidGroupComponent)component;
        tvTitle.setText(groupComponent.getTitle());
    }

}
