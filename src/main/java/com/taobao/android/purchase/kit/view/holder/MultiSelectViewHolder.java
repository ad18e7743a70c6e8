/*
 * Shows a multi-select row with the shared select-row layout. makeView caches the title and value
 * views, and bindData writes the MultiSelectComponent title and selected option name into them, so
 * it relies on makeView having run.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;

@ScanEvent
public class MultiSelectViewHolder extends PurchaseViewHolder {

    /**
     * Row root with BindEvent code 1016, assigned in makeView.
     */
    @BindEvent(1016)
    public View view;
    public TextView tvTitle;
    public TextView tvValue;

    public MultiSelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_select_row, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvValue = (TextView) view.findViewById(R.id.bwj);
        return view;
    }

    @Override
    public void bindData() {
        MultiSelectComponent multiSelectModel = (MultiSelectComponent) component;
        String selectedOptionName = multiSelectModel.getSelectedOptionName();
        // Only a null selection uses the placeholder text.
        String multiSelectText = selectedOptionName == null ? "未选择" : selectedOptionName;
        tvTitle.setText(multiSelectModel.getTitle());
        tvValue.setText(multiSelectText);

    }


}
