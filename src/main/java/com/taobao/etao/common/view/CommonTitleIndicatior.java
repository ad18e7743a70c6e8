/*
 * Title-bar indicator view. It keeps a filled, anti-aliased paint in a fixed red selection colour,
 * a reusable rectangle, a 13 dp corner radius, and the list of title TextViews handed to it.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.sns.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
  * 标题栏指示器
 */
public class CommonTitleIndicatior extends View {
    private int mSelColor = 0xfff20044;
    private RectF mRectF;

    private Paint mPaint;

    private List<TextView> mTextViewList = new ArrayList<TextView>();

    private int mCorner = LocalDisplay.dp2px(13);
    private int mLeft;
    private int mWidth;

    public CommonTitleIndicatior(Context context) {
        this(context,null);
    }

    public CommonTitleIndicatior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mSelColor);
        mRectF = new RectF();

    }

    /**
     * 设置source
     * @param textViewList
     */
    public void setTextViewList(List<TextView> textViewList){
        // Only the reference is stored, so the caller and this view share one list, and later
        // changes the caller makes are seen here.
        mTextViewList = textViewList;
    }


}
