package com.cyrarex.mobile.common.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The strip over a list that tells how many new items a refresh found: show puts the text up, and it
 * hides itself again after a few seconds.
 */
public class RefreshCountTipsView extends TextView {
    private static final long SHOW_TIME = 3000;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public RefreshCountTipsView(Context context) {
        this(context, null);
    }

    public RefreshCountTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCCFF5000);
        setVisibility(View.GONE);
    }

    public void show(String tips) {
        removeCallbacks(mHide);
        setText(tips);
        setVisibility(View.VISIBLE);
        postDelayed(mHide, SHOW_TIME);
    }
}
