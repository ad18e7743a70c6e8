/*
 * Full-screen overlay that adds itself to the activity's root view on construction. It shows a
 * state message above an outlined exit button, centred in a vertical column. Callers wire the exit
 * action through setExitListener and change the message through setStateText.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class TraceDebugStateView extends FrameLayout {

    // 展示状态的文字
    private TextView mStateView;

    // 退出调试Button
    private TextView mExitView;

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        Activity activity = (Activity) getContext();
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The same params object serves both TextViews, so each is centred with a 30 px bottom
        // margin.
        lp.setMargins(0, 0, 0, 30);

        mStateView = new TextView(getContext());
        mStateView.setTextSize(18);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);
        mStateView.setLayoutParams(lp);

        mExitView = new TextView(getContext());
        mExitView.setText(R.string.ain);
        mExitView.setTextSize(15);
        mExitView.setTextColor(Color.WHITE);
        mExitView.setPadding(25, 8, 25, 8);
        GradientDrawable drawable = new GradientDrawable();
        // A transparent fill with a 3 px white stroke draws the button as an outline only.
        drawable.setColor(0x00000000);
        drawable.setCornerRadius(3);

        drawable.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(drawable);

        mExitView.setLayoutParams(lp);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(mStateView);
        linearLayout.addView(mExitView);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER;
        addView(linearLayout, lp3);
        setBackgroundColor(getResources().getColor(R.color.nx));
        // Being clickable makes the overlay consume touches, so the content underneath cannot be
        // used while it is shown.
        setClickable(true);

        // Added at MATCH_PARENT in both directions, so the overlay covers the whole window.
        rootView.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    public void setExitListener(View.OnClickListener exitListener) {
        mExitView.setOnClickListener(exitListener);
    }

    /**
     * A zero resource id is ignored and the current text stays.
     */
    public void setStateText(int stateStringResId) {
        if (stateStringResId != 0) {
            mStateView.setText(stateStringResId);
        }
    }


}
