/*
 * Supplies the error-state view for the detail kit as a plain TextView reading "error". The
 * retry-button listener it receives is not stored or attached to anything.
 */
package com.taobao.etao.detail.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.inject.definition.ErrorViewWrapper;

public class EtaoErrorViewWrapper implements ErrorViewWrapper {

    @Override
    public View getView(Context context) {
        TextView tv = new TextView(context);
        tv.setText("error");
        return tv;
    }

    @Override
    public void setRetryBtnOnClickListener(View.OnClickListener onClickListener) {

    }
}
