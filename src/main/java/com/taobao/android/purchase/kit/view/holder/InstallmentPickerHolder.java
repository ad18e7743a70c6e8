/*
 * Displays an installment-picker row. makeView inflates layout v3 and keeps the title, description
 * and arrow views. bindData copies the InstallmentPickerComponent title and description into them
 * and shows the arrow only when the holder reports itself enabled, so makeView must come first.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

@ScanEvent
public class InstallmentPickerHolder extends PurchaseViewHolder {
    /**
     * Root of the row, carrying BindEvent code 1006; it is set in makeView.
     */
    @BindEvent(1006)
    public View view;
    private TextView tvTitle;
    private TextView tvDesc;
    private View vArrow;
    public InstallmentPickerHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.v3, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        vArrow = view.findViewById(R.id.c5i);

        return view;
    }

    @Override
    public void bindData() {
        InstallmentPickerComponent installmentPicker = (InstallmentPickerComponent) component;
        String title = installmentPicker.getTitle();
        String desc = installmentPicker.getDesc();
        tvTitle.setText(title);
        tvDesc.setText(desc);

        // GONE rather than INVISIBLE, so a disabled row also frees the space the arrow would take.
        if (isEnabled()) {
            vArrow.setVisibility(View.VISIBLE);
        } else {
            vArrow.setVisibility(View.GONE);
        }
    }
}
