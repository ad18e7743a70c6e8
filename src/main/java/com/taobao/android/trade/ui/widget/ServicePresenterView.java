/*
 * Lays out service marks as small single-line TextViews in a horizontal row. Each sits in a
 * rounded GradientDrawable box whose fill and border come from the mark's colour strings.
 */
package com.taobao.android.trade.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of an item's service marks: each text in a box of its background and border colour. */
public class ServicePresenterView extends LinearLayout {

    /**
     * Colour strings take any form Color.parseColor accepts; parse substitutes a fallback for
     * missing or bad ones.
     */
    public static class ServiceData {
        public String text;
        public String bgColor;
        public String borderColor;
    }

    private static final int DEFAULT_COLOR = 0xFF666666;

    public ServicePresenterView(Context context) {
        super(context);
        init();
    }

    public ServicePresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Replaces the marks; the text takes the border colour (grey when the answer gives none). */
    public void setServices(List<ServiceData> services) {
        // Old marks are removed first, so a null list leaves the row empty.
        removeAllViews();
        if (services == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Side padding and the gap after each mark are 3dp, for example 9px at density 3.
        int padding = (int) (3 * density);
        for (ServiceData data : services) {
            TextView textView = new TextView(getContext());
            textView.setText(data.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setSingleLine(true);
            textView.setPadding(padding, 0, padding, 0);
            int border = parse(data.borderColor, DEFAULT_COLOR);
            textView.setTextColor(border);
            GradientDrawable background = new GradientDrawable();
            background.setColor(parse(data.bgColor, Color.TRANSPARENT));
            // Border width is half a dp rounded down but at least 1px. Density 3 gives 1 (1.5
            // truncated), and density 4 gives 2.
            background.setStroke(Math.max(1, (int) (density / 2)), border);
            background.setCornerRadius(2 * density);
            textView.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(textView, params);
        }
    }

    /**
     * Null, empty and unparseable strings all return the fallback: grey for text and border,
     * transparent for the fill.
     */
    private static int parse(String color, int fallback) {
        if (color == null || color.length() == 0) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
