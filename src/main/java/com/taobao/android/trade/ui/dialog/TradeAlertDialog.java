package com.taobao.android.trade.ui.dialog;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A trade dialog whose content is one message. Like the other setters, setMessage takes effect when the view is made. */
public class TradeAlertDialog extends AbsTradeDialog {
    public String mMessage;

    public TextView tvMessage;

    @Override
    public View getContentView(ViewGroup viewGroup) {
        tvMessage = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(0xFF333333);
        tvMessage.setText(mMessage);
        return tvMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
