/*
 * Draws a horizontal line whose side margins survive layout changes. setMargin stores the margins
 * and writes them into the current margin layout params. The setLayoutParams override re-applies
 * the stored values to any margin params set later. onMeasure takes the exact height when one is
 * given, else 0.5 dp rounded down but at least 1 pixel.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A thin horizontal divider line, one pixel of light grey unless the layout gives it a height, with
 * margins at its start and end.
 */
public class CeDivider extends View {

    private int mMarginLeft;
    private int mMarginRight;

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * Sets the space left before and after the line, in pixels.
     */
    public void setMargin(int left, int right) {
        mMarginLeft = left;
        mMarginRight = right;
        // Before a parent assigns params this can be null, and then only the fields are set; the
        // override applies them when params arrive.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = left;
            ((ViewGroup.MarginLayoutParams) params).rightMargin = right;
            setLayoutParams(params);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any margins the caller put in params are overwritten with the stored ones, which are 0
        // until setMargin runs.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = mMarginLeft;
            ((ViewGroup.MarginLayoutParams) params).rightMargin = mMarginRight;
        }
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1.5, 0.5 dp is 0.75 px, which the cast makes 0 and max raises to 1; at
        // density 3 it is 1 px. The width is always the spec's size, whatever its mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                getResources().getDisplayMetrics()));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
