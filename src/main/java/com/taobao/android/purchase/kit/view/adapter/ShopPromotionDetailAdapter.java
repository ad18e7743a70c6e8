/*
 * Shows each promotion of a shop order as one text row in a list view. getCount treats a null list
 * as empty, and getView reuses a recycled TextView or makes a new one, gives it fixed padding,
 * size and colour, then writes the promotion's description and value.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailOption;

import java.util.List;

/** The promotions of a shop order, one row each: what it is and what it saves. */
public class ShopPromotionDetailAdapter extends BaseAdapter {
    private List<ShopPromotionDetailOption> options;

    public ShopPromotionDetailAdapter(List<ShopPromotionDetailOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public ShopPromotionDetailOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Turns 12 dp into pixels by the screen density, for example 36 px at density 3.0; the
        // cast drops any fraction.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xFF333333);
        ShopPromotionDetailOption option = getItem(position);
        String value = option.getValue();
        // With a value the row reads description, two spaces, value; with a null value the
        // description stands alone.
        row.setText(value == null ? option.getDesc() : option.getDesc() + "  " + value);
        return row;
    }
}
