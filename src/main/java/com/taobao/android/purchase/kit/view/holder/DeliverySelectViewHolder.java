/*
 * Renders a delivery-method row using the shared select-row layout. makeView caches the title and
 * description views, and bindData fills them from the bound DeliveryMethodComponent, so it depends
 * on makeView having run first.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;

@ScanEvent
public class DeliverySelectViewHolder extends PurchaseViewHolder {

    /**
     * Root view of the row, tagged with BindEvent code 1014 and assigned in makeView.
     */
    @BindEvent(1014)
    public View view;
    private TextView tvTitle;
    private TextView tvDesc;

    public DeliverySelectViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_select_row, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        return view;
    }

    @Override
    public void bindData() {
        DeliveryMethodComponent deliveryMethodComponent = (DeliveryMethodComponent) component;
        String selectedOptionName = deliveryMethodComponent.getSelectedOptionName();
        // Only null falls back to the placeholder text; any other option name, even an empty one,
        // appears unchanged.
        String deliveryMethodText = selectedOptionName == null ? "未选择" : selectedOptionName;
        tvTitle.setText(deliveryMethodComponent.getTitle());
        tvDesc.setText(deliveryMethodText);
    }
}
