/*
 * A GridView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.cyrarex.mobile.feedchannel.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 未订阅频道的格子：放在滚动页里，按内容全部展开，不自己滚动。
 */
public class UnSubscribeGridView extends GridView {

    public UnSubscribeGridView(Context context) {
        super(context);
    }

    public UnSubscribeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnSubscribeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit lets the grid take its full content height; the shift
        // keeps the size within the bits MeasureSpec reserves for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
