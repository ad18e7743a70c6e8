/*
 * Overrides only measurement; all other list behaviour comes from ListView.
 */
package com.cyrarex.mobile.msgcenter.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置页里的列表：放在可滚动的页面中，高度撑开显示全部行，自身不滚动
 */
public class MySettingListView extends ListView {

    public MySettingListView(Context context) {
        super(context);
    }

    public MySettingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 = 536870911 fits in the size bits of a MeasureSpec, and with
        // AT_MOST the list measures rows up to that height, which in practice means all of them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
