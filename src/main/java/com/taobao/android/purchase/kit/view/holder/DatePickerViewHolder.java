/*
 * Shows a date-picker row. makeView inflates the row layout and keeps its title and value text
 * views, and bindData later fills them from the bound DatePickerComponent, so makeView must run
 * before bindData.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DatePickerComponent;

@ScanEvent
public class DatePickerViewHolder extends PurchaseViewHolder {

    /**
     * Root view of the row, annotated with BindEvent code 1007; it stays null until makeView
     * assigns it.
     */
    @BindEvent(1007)
    public View      view;
    public TextView tvTitle;
    public TextView tvValue;

    public DatePickerViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.uy, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvValue = (TextView) view.findViewById(R.id.bwj);
        return view;
    }

    @Override
    public void bindData() {
        DatePickerComponent dataPickerComponent = (DatePickerComponent) component;
        String selectedDateText = dataPickerComponent.getSelectedDateText();
        // Only a null selection falls back to the fixed placeholder text; an empty string is shown
        // as is.
        String dateText = selectedDateText == null ? "未选择" : selectedDateText;
        tvTitle.setText(dataPickerComponent.getTitle());
        tvValue.setText(dateText);

    }
}
