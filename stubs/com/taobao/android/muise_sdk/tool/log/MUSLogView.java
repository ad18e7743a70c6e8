/* Stand-in for the rendering engine's log view (outside SDK, rendering engine): a close button
 * over the latest MUSLog lines. */
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.android.muise_sdk.util.MUSLog;

public class MUSLogView extends LinearLayout {

    private final TextView closeButton;
    private final TextView logText;

    public MUSLogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        closeButton = new TextView(context);
        closeButton.setText("X");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(24, 12, 24, 12);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        logText = new TextView(context);
        logText.setTextColor(Color.WHITE);
        logText.setTextSize(11);
        scrollView.addView(logText);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logText.setText(TextUtils.join("\n", MUSLog.getLines()));
    }
}
