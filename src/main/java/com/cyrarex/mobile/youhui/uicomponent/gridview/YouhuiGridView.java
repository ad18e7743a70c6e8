/*
 * A GridView that is measured with an AT_MOST height so large that it lays out every row at full
 * height instead of scrolling them itself.
 */
package com.cyrarex.mobile.youhui.uicomponent.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动页里的格子：按内容全部展开，不自己滚动。
 */
public class YouhuiGridView extends GridView {

    public YouhuiGridView(Context context) {
        super(context);
    }

    public YouhuiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouhuiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec has for size, since
        // its top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
