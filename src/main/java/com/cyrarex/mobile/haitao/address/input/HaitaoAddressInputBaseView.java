/*
 * Base row view that inflates the subclass layout into itself, then lets the subclass bind its
 * widgets.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class HaitaoAddressInputBaseView extends RelativeLayout {

    public void updateDisplay() {
    }

    public HaitaoAddressInputBaseView(final Context context) {
        super(context);
        // initViews runs inside this constructor, before subclass field initializers, so it must
        // not rely on them.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public abstract void setDataItem(HaitaoAddressInputBaseDataItem dataItem);
}
