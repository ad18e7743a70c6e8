/*
 * Shows a goods item's service tags as one horizontal, vertically centred row of small labels.
 * Each setServices call throws away the old labels and builds a TextView for each non-null
 * ServiceData. Each label gets a rounded GradientDrawable whose fill, border and text colour come
 * from the data's colour strings.
 */
package com.alibaba.android.cart.kit.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.cart.kit.utils.SafeParser;

import java.util.List;

/**
 * A row of service tags of a goods item (text in a coloured, bordered box).
 */
public class ServicePresenterView extends LinearLayout {

    /**
     * One tag: its label and two colour strings, which setServices reads through
     * SafeParser.parseColor with the fallbacks it passes.
     */
    public static class ServiceData {
        public String text;
        public String bgColor;
        public String borderColor;
    }

    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
    private static final int DEFAULT_BORDER_COLOR = 0xFFCCCCCC;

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

    public void setServices(List<ServiceData> services) {
        removeAllViews();
        if (services == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Horizontal padding inside a tag and the gap after it are both 3 dp, e.g. 9 px at density
        // 3.
        int padding = (int) (3 * density);
        for (ServiceData data : services) {
            if (data == null) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(data.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setSingleLine(true);
            textView.setPadding(padding, 0, padding, 0);
            int borderColor = SafeParser.parseColor(data.borderColor, DEFAULT_BORDER_COLOR);
            // A tag with no border colour gets grey text; otherwise the text takes the border's
            // parsed colour.
            textView.setTextColor(data.borderColor == null ? DEFAULT_TEXT_COLOR : borderColor);
            GradientDrawable background = new GradientDrawable();
            background.setColor(SafeParser.parseColor(data.bgColor, 0x00000000));
            // The cast binds before the division, so density 3 gives 3 / 2 = 1 px and density 4
            // gives 2 px; below density 2 the result is 0 and the floor of 1 px applies.
            background.setStroke(Math.max(1, (int) density / 2), borderColor);
            background.setCornerRadius(2 * density);
            textView.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(textView, params);
        }
    }
}
