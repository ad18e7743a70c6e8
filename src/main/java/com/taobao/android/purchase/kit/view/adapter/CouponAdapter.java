/*
 * Turns a list of coupon options into plain text rows for a list view. getCount treats a null list
 * as empty, and getView reuses a recycled TextView or makes a new one, styles it, then writes the
 * option's name, followed by its value when the value is not null.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;

import java.util.List;

/** The coupons of an order, one row each: its name and value. */
public class CouponAdapter extends BaseAdapter {
    private List<RichSelectOption> options;

    public CouponAdapter(List<RichSelectOption> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public RichSelectOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Turns 12 dp into pixels by the screen density, for example 24 px at density 2.0; the
        // cast drops any fraction, so a density of 1.33 gives 15 rather than 15.96.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xFF333333);
        RichSelectOption option = getItem(position);
        String value = option.getValue();
        // With a value the row reads name, two spaces, value; with a null value it shows the name
        // alone.
        row.setText(value == null ? option.getName() : option.getName() + "  " + value);
        return row;
    }
}
