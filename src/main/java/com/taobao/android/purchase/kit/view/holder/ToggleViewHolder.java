/*
 * Shows a toggle row whose title, checked state and optional link come from a ToggleComponent.
 * When the component has a URL, tapping the title or the link icon posts an OpenUrlEvent with it.
 * makeView stores the views that bindData, setEnabled and onClick then use, so it must run first.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;

/**
 * 开关组件holder
 */
@ScanEvent
public class ToggleViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    @BindEvent(1022)
    public View view;

    public TextView tvTitle;
    public ImageView ivLink;
    public CheckBox cb;

    public ToggleViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_toggle_row, null);
        tvTitle = view.findViewById(R.id.bzr);
        cb = view.findViewById(R.id.o8);

        // The maximum title width is the screen width minus the sum of dp2px for 28, 26 and 24 and
        // a further 20, leaving the text what remains of the row.
        int width = PurchaseUtils.screenWidth(context) -
                (PurchaseUtils.dp2px(context, 8 * 3 + 4) + PurchaseUtils.dp2px(context, 26) + PurchaseUtils.dp2px(context, 12 * 2) + 20);
        tvTitle.setMaxWidth(width);

        ivLink = view.findViewById(R.id.ajs);
        return view;
    }

    @Override
    public void bindData() {
        ToggleComponent toggleComponent = (ToggleComponent) component;
        tvTitle.setText(toggleComponent.getName());

        cb.setChecked(toggleComponent.isChecked());

        // The link icon and the clickable title appear only when the URL is non-empty, and
        // TextUtils.isEmpty treats null the same as an empty string.
        if (!TextUtils.isEmpty(toggleComponent.getUrl())) {
            ivLink.setVisibility(View.VISIBLE);
            ivLink.setOnClickListener(this);
            tvTitle.setOnClickListener(this);
            tvTitle.setClickable(true);
        } else {
            // Clearing both listeners and the title's clickability undoes an earlier bind that had
            // a URL, if bindData runs again on this holder with a component that has none.
            ivLink.setVisibility(View.GONE);

            ivLink.setOnClickListener(null);
            tvTitle.setOnClickListener(null);
            tvTitle.setClickable(false);
        }
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // The checkbox, icon and title take the enabled state that the superclass call has just
        // set.
        cb.setEnabled(isEnabled());
        ivLink.setEnabled(isEnabled());
        tvTitle.setEnabled(isEnabled());
    }

    @Override
    public void onClick(View v) {
        // The listeners are attached only when bindData saw a non-empty URL, but the URL is read
        // again here at tap time.
        ToggleComponent toggleComponent = (ToggleComponent) component;

        OpenUrlEvent eventOut = new OpenUrlEvent(context, toggleComponent, toggleComponent.getUrl());
        EventCenterCluster.getInstance(context).postEvent(eventOut);
    }
}
