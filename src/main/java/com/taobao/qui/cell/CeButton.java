/*
 * Styles a small single-line rounded button in two looks. The constructor sets the text size,
 * gravity and 10 dp side padding once. applyStyle rebuilds the background and text colour from
 * isPositive, first at construction and again each time setIsPositive changes it.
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
 * 列表项右侧的小按钮：正向按钮为橙底白字，普通按钮为白底灰字加灰色描边。
 */
public class CeButton extends TextView {

    private static final int POSITIVE_COLOR = Color.parseColor("#FFFF5000");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#FF333333");
    private static final int NORMAL_BORDER_COLOR = Color.parseColor("#FFCCCCCC");

    private boolean isPositive;

    public CeButton(Context context) {
        this(context, null);
    }

    public CeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        // isPositive is still false here, so a new button starts in the white, outlined look.
        applyStyle();
    }

    public void setIsPositive(boolean positive) {
        isPositive = positive;
        applyStyle();
    }

    /**
     * A fresh drawable is built on each call, so a stroke set for the normal look does not linger
     * after switching to positive.
     */
    private void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        if (isPositive) {
            background.setColor(POSITIVE_COLOR);
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            // The stroke width is 1 raw pixel, not dp, so the border is one physical pixel on any
            // screen.
            background.setStroke(1, NORMAL_BORDER_COLOR);
            setTextColor(NORMAL_TEXT_COLOR);
        }
        setBackgroundDrawable(background);
    }
}
