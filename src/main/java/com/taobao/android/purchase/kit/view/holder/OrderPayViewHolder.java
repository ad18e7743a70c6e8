/*
 * Shows an order's summary row: item count, optional total weight and price. bindData stores the
 * component in a field that the private helpers read, so the helpers work only after a bind.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;

public class OrderPayViewHolder extends PurchaseViewHolder {

    public TextView tvPrice;
    public TextView tvTitle;
    public OrderPayComponent orderPayComponent;

    public OrderPayViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.v8, null);
        tvPrice = (TextView) view.findViewById(R.id.byj);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        return view;
    }

    @Override
    public void bindData() {
        orderPayComponent = (OrderPayComponent) component;

        String weightText = getWeightText();
        String signText = "";
        if (!TextUtils.isEmpty(weightText)) {
            signText = "，" + weightText;
        }
        // Example: quantity 3 and weight "1.5" give "共3件商品，总重 1.5kg". A null weight gives just
        // "共3件商品".
        tvTitle.setText(String.format("%s%s", getQuantity(), signText));

        tvPrice.setText(getPrice());
    }

    private String getPrice() {
        // The symbol and price are concatenated directly, with no separator.
        return orderPayComponent.getCurrencySymbol() + orderPayComponent.getPrice();
    }

    private String getQuantity() {
        return "共" + orderPayComponent.getQuantity() + "件商品";
    }

    /**
     * Returns an empty string when the weight is null, which tells bindData to leave out the comma
     * and the weight.
     */
    private String getWeightText() {
        StringBuilder weightText = new StringBuilder();
        String weight = orderPayComponent.getWeight();
        if (weight != null) {
            weightText.append("总重").append(" ").append(weight).append("kg");
        }

        return weightText.toString();
    }
}
