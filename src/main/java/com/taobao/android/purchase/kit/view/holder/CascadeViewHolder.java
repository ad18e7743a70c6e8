/*
 * Shows a cascade component as a titled toggle row whose checkbox mirrors the component's expanded
 * state. makeView builds the row on a white background, bindData copies the title and the expand
 * flag, and setEnabled keeps the checkbox in step with the holder's enabled state.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;

@ScanEvent
public class CascadeViewHolder extends PurchaseViewHolder {
    @BindEvent(1013)
    public View view;

    public TextView tvTitle;
    public CheckBox cb;

    public CascadeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_toggle_row, null);

        tvTitle = (TextView) view.findViewById(R.id.bzr);
        cb = (CheckBox) view.findViewById(R.id.o8);

        view.setBackgroundColor(Color.WHITE);

        return view;
    }

    @Override
    public void bindData() {
        CascadeComponent comp = (CascadeComponent) component;
        tvTitle.setText(comp.getTitle());
        // Checked means expanded; the shown code only reflects this state and registers no
        // listener that writes it back.
        cb.setChecked(comp.isExpand());
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        cb.setEnabled(isEnabled());
    }
}
