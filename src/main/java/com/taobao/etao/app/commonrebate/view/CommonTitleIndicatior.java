/*
 * A plain View that sets up a filled, anti-aliased paint in a fixed colour, a 13dp corner radius
 * in pixels and a reusable rectangle, and holds a list of title TextViews handed in by the caller.
 */
package com.taobao.etao.app.commonrebate.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.sns.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CommonTitleIndicatior extends View {

    private int mSelColor = 0xFFF20044;
    /**
     * Replaced wholesale by setTextViewList, which stores the caller's list itself, so later
     * changes the caller makes to that list are visible here.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();
    private int mCorner;
    private Paint mPaint;
    private RectF mRectF;
    private int mLeft;
    private int mWidth;

    public CommonTitleIndicatior(Context context) {
        this(context, null);
    }

    public CommonTitleIndicatior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels once, at construction.
        mCorner = LocalDisplay.dp2px(13);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mSelColor);
        mRectF = new RectF();
    }

    public void setTextViewList(List<TextView> list) {
        mTextViewList = list;
    }

}
