/*
 * Shows a dialog anchored to the bottom of the screen, full width and 400 dp tall, with two fixed
 * rebate text strings and a close control that dismisses it.
 */
package com.taobao.etao.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.etao.detail.R;
import com.taobao.sns.util.LocalDisplay;

public class EtaoDetailServiceDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mClose;
    private TextView mRebateEnsure;
    private TextView mRebatePay;
    /**
     * The context is kept for the string resource lookups in onCreate.
     */
    public EtaoDetailServiceDialog(Context context) {
        this(context, R.style.EtaoDetailRebatePop);
        this.mContext = context;
    }

    public EtaoDetailServiceDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.etao_detail_service_pop_dialog);

        mRebateEnsure = (TextView) findViewById(R.id.etao_detail_rebate_ensure);
        mRebatePay = (TextView) findViewById(R.id.etao_detail_rebate_pay);
        mClose = (TextView) findViewById(R.id.etao_detail_service_pop_close);

        // Both labels come from string resources resolved through the stored context, so they
        // follow the app's current locale.
        mRebateEnsure.setText(mContext.getResources().getString(R.string.etao_detail_service_rebate_ensure));
        mRebatePay.setText(mContext.getResources().getString(R.string.etao_detail_service_rebate_pay));
        // Only the close text view gets a listener, and any click routed to onClick dismisses the
        // dialog.
        mClose.setOnClickListener(this);

        Window window = getWindow();
        // The height is the value 400 converted to pixels by LocalDisplay.dp2px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(400));
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
