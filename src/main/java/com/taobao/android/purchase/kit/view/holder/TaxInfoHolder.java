/*
 * Renders a tax-info row. bindData copies the title, description and value from a TaxInfoComponent
 * into the views cached by makeView, and switches strike-through on the value text on or off per
 * component.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;

public class TaxInfoHolder extends PurchaseViewHolder {
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvValue;

    public TaxInfoHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_tax_info_row, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        tvValue = (TextView) view.findViewById(R.id.c09);
        return view;
    }

    @Override
    public void bindData() {
        TaxInfoComponent model = (TaxInfoComponent) component;
        tvTitle.setText(model.getTitle());
        tvDesc.setText(model.getDesc());

        // Clear the strike-through bit first so that a reused view struck for an earlier component
        // does not stay struck; every other paint flag is kept.
        int flags = tvValue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        if (model.isStrikeThrough()) { //是否需要删除线
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        // Example: the bit was set and isStrikeThrough is false, so it was cleared above and not
        // added back, and the value renders plain.
        tvValue.setPaintFlags(flags);
        tvValue.setText(model.getValue());
    }
}
