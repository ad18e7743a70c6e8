/*
 * Shows a shop row for an order, made of a title and an optional icon. bindData substitutes a
 * fixed placeholder title when none is given. It shows the icon only when the component supplies
 * an icon string.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;

public class OrderInfoViewHolder extends PurchaseViewHolder {

    public TextView tvTitle;
    public ImageView ivIcon;

    public OrderInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.v7, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        ivIcon = (ImageView) view.findViewById(R.id.ajh);
        return view;
    }

    @Override
    public void bindData() {
        OrderInfoComponent orderInfoComponent = (OrderInfoComponent) component;
        String title = orderInfoComponent.getTitle();
        // TextUtils.isEmpty is true for both null and an empty string, so either case produces the
        // placeholder.
        if (TextUtils.isEmpty(title)) {
            //当没有数据的时候显示暂时没有数据
            title = "店铺：" + "暂无店铺信息";
        }
        tvTitle.setText(title);

        String icon = orderInfoComponent.getIcon();
        // Only a null icon hides the view. Any other string is loaded at the icon's layout-param
        // width and height, and the view is shown.
        if (icon != null) {
            ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
            ImageLoaderWrapper.loadImage(icon, layoutParams.width, layoutParams.height, ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }
}
