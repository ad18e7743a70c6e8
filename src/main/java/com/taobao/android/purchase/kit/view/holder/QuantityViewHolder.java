/*
 * Shows a quantity row with an editable count and increase and decrease buttons. The class is
 * marked @ScanEvent, and each of the three interactive views carries its own @BindEvent id.
 * bindData shows the count and enables or disables all three controls according to the component's
 * status.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

@ScanEvent
public class QuantityViewHolder extends PurchaseViewHolder {

    @BindEvent(1017)
    public TextView tvEdit;
    @BindEvent(1018)
    public ImageView ivIncrease;
    @BindEvent(1019)
    public ImageView ivDecrease;

    public QuantityViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_quantity_row, null);
        tvEdit = (TextView) view.findViewById(R.id.by3);
        ivIncrease = (ImageView) view.findViewById(R.id.ajj);
        ivDecrease = (ImageView) view.findViewById(R.id.aj9);
        return view;
    }

    @Override
    public void bindData() {
        QuantityComponent quantityComponent = (QuantityComponent) component;
        // Concatenating with an empty string turns the numeric quantity into its text form.
        tvEdit.setText("" + quantityComponent.getQuantity());

        ComponentStatus componentStatus = quantityComponent.getStatus();
        // Any status other than NORMAL or DISABLE leaves the controls as an earlier bind set them.
        if (componentStatus == ComponentStatus.NORMAL) {
            setStatus(true);
        } else if (componentStatus == ComponentStatus.DISABLE) {
            setStatus(false);
        }
    }

    /**
     * true turns on clicks and focus, and false turns them off, for the count and both buttons
     * together.
     */
    private void setStatus(boolean status) {
        tvEdit.setClickable(status);
        tvEdit.setFocusable(status);

        ivIncrease.setClickable(status);
        ivIncrease.setFocusable(status);

        ivDecrease.setClickable(status);
        ivDecrease.setFocusable(status);
    }
}
