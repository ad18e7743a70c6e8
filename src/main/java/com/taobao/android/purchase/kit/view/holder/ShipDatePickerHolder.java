/*
 * Shows a shipping-date row: a description, an optional tips line, an icon and an arrow, driven by
 * a ShipDatePickerComponent. bindData first sets the description from the component's tip or a
 * string resource. When the date picker is enabled, it may replace that text with the selected
 * time. Whether a selected time is shown decides which icon URL is loaded. isEnabled makes the row
 * interactive only while the date picker is enabled.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

@ScanEvent
public class ShipDatePickerHolder extends PurchaseViewHolder {
    private TextView tvTips;
    private TextView tvDesc;
    private AliImageView ivIcon;
    private View arrowV;

    @BindEvent(1004)
    public View view;

    public ShipDatePickerHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_ship_date_row, null);
        tvTips = (TextView) view.findViewById(R.id.bzq);
        tvDesc = (TextView) view.findViewById(R.id.bwj);
        ivIcon = (AliImageView) view.findViewById(R.id.ajh);
        arrowV = view.findViewById(R.id.aiq);
        return view;
    }

    /**
     * Must run after makeView, since it writes into the views cached there.
     */
    @Override
    public void bindData() {
        ShipDatePickerComponent component = (ShipDatePickerComponent) this.component;
        boolean enableDatePicker = component.enableDatePicker();
        //默认情况协议标识
        String desc = component.getTip();
        // An empty tip falls back to a string resource, but desc keeps the empty value for the
        // later check.
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        } else {
            tvDesc.setText(R.string.i);
        }

        boolean showProtocolIcon = false;
        //时间选择是否可用
        if (enableDatePicker) {

            //显示右箭头和矩形的描述
            arrowV.setVisibility(View.VISIBLE);
            DeliveryMethodDatePicker datePicker = component.getDatePicker();
            // A non-empty selected time text overrides the description. This is the only path that
            // sets showProtocolIcon, so the protocol icon appears only alongside a chosen time.
            if (!TextUtils.isEmpty(datePicker.getSelectedTimeText())) {
                tvDesc.setText(datePicker.getSelectedTimeText());
                showProtocolIcon = true;
            } else if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            }

            //判断供应能力
            tvTips.setVisibility(View.VISIBLE);
            // The tips text is one of two string resources, chosen by the picker's
            // isAvailableCapacity().
            tvTips.setText(datePicker.isAvailableCapacity() ? R.string.k : R.string.j);
        } else {

            //隐藏右箭头和矩形的描述
            arrowV.setVisibility(View.GONE);
            // With the picker disabled, both the arrow and the tips line are hidden, and
            // showProtocolIcon stays false.
            tvTips.setVisibility(View.GONE);
        }

        //显示icon
        String iconUrl = null;
        // For example, picker enabled with a selected time loads getProtocolShipIcon(). A disabled
        // picker, or no selected time, loads getServiceIcon().
        if (showProtocolIcon) {
            //显示协议标识
            iconUrl = component.getProtocolShipIcon();
        } else {
            //显示服务标识
            iconUrl = component.getServiceIcon();
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImage(iconUrl, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reads enableDatePicker() on each call, so the result follows the current component rather
     * than the last bind.
     */
    @Override
    public boolean isEnabled() {
        ShipDatePickerComponent component = (ShipDatePickerComponent) this.component;
        boolean enableDatePicker = component.enableDatePicker();
        return super.isEnabled() && enableDatePicker;
    }
}
