/*
 * Builds its content in code in onCreate: a vertical layer holding one centred tip text. A tap on
 * that layer closes the dialog.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;

/**
 * The one-time guide over the home search bar: a full-screen dim layer telling that coupons can
 * be searched; a tap anywhere closes it.
 */
public class HomeSearchCouponDialog extends ISDialog implements View.OnClickListener {

    public HomeSearchCouponDialog(Context context) {
        super(context, R.style.ul);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // An alpha of 0x99 over black gives a partly see-through dark layer.
        container.setBackgroundColor(0x99000000);
        TextView tip = new TextView(getContext());
        tip.setText("搜索商品，领券再省钱");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(16);
        // The top padding pushes the tip 120 dp down from the top of the layer.
        tip.setPadding(0, LocalDisplay.dp2px(120), 0, 0);
        container.addView(tip);
        setContentView(container);
        container.setOnClickListener(this);
        // Sizing the window to match its parent lets the layer cover the screen, so a tap anywhere
        // reaches the click listener.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
