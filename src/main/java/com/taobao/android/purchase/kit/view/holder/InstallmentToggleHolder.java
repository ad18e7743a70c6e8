/*
 * Binds an installment on/off row. makeView inflates the layout and caches the title, subtitle and
 * checkbox views. bindData copies the title, optional subtitle and checked state from an
 * InstallmentToggleComponent. setEnabled mirrors the holder's enabled state onto the checkbox, so
 * it needs makeView to have run first or cb is still null.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;

/**
 * 分期开关视图控制器
 *
 */
@ScanEvent
public class InstallmentToggleHolder extends PurchaseViewHolder {

    private TextView            tvTitle;
    private TextView            tvSubtitle;
    private CheckBox            cb;
    /**
     * Cast copy of component, refreshed on every bindData call.
     */
    private InstallmentToggleComponent installmentToggleComponent;

    @BindEvent(1011)
    public View            view;

    public InstallmentToggleHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.v4, null);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        tvSubtitle = (TextView) view.findViewById(R.id.bzf);
        cb = (CheckBox) view.findViewById(R.id.o8);
        return view;
    }

    @Override
    public void bindData() {
        installmentToggleComponent = (InstallmentToggleComponent)component;
        String title = installmentToggleComponent.getTitle();
        String subtitle = installmentToggleComponent.getSubtitle();
        tvTitle.setText(title);
        // A null or empty subtitle hides the line so it takes no space; a non-empty one sets
        // VISIBLE again in case an earlier bind hid it.
        if (TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        }
        cb.setChecked(installmentToggleComponent.isChecked());
    }

    @Override
    public void setEnabled() {
        // The base implementation runs first, then the checkbox takes the result of isEnabled(),
        // so a disabled row also disables the checkbox.
        super.setEnabled();
        this.cb.setEnabled(isEnabled());
    }
}
