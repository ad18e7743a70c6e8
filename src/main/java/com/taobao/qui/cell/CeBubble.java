/*
 * Draws an unread-count badge: the constructor gives the TextView a rounded filled background and
 * small, centred, white single-line text, and setUnreadNum turns a count into the label, capping
 * it at 99+ and leaving the text empty for zero or less.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色未读气泡：显示未读数（超过 99 显示 99+），未读数为 0 时只是一个小红点。
 */
public class CeBubble extends TextView {

    private static final int MAX_NUM = 99;

    public CeBubble(Context context) {
        this(context, null);
    }

    public CeBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFF3B30"));
        // The 9 dp radius is converted to pixels for the screen's density.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,
                getResources().getDisplayMetrics()));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setUnreadNum(int num) {
        // Negative counts are treated like zero, and the empty text leaves only the background to
        // show.
        if (num <= 0) {
            setText("");
        } else if (num > MAX_NUM) {
            setText(MAX_NUM + "+");
        } else {
            setText(String.valueOf(num));
        }
    }
}
