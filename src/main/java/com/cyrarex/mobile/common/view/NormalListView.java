/*
 * Adds a ListFooter below the rows of a ListView and passes the footer's state calls straight
 * through to it. An optional display-all mode changes measuring so the list reports the full
 * height of its rows.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带 ListFooter 状态底部的普通列表
 */
public class NormalListView extends ListView {

    private ListFooter mFooter;
    private boolean mDisplayAll = false;

    public NormalListView(Context context) {
        this(context, null);
    }

    public NormalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooter = new ListFooter(context);
        // Added as a non-selectable footer row, so it is not treated as a clickable item.
        addFooterView(mFooter.getView(), null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adds nothing over ListView; the footer was already attached in the constructor.
        super.setAdapter(adapter);
    }

    public void setLoadListener(ListFooter.ListViewLoadListener listener) {
        mFooter.setLoadListener(listener);
    }

    /** 为 true 时不限制高度，内容全部展开（放在 ScrollView 里时用） */
    public void setDisplayAll(boolean displayAll) {
        mDisplayAll = displayAll;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDisplayAll) {
            // Measure specs hold the size in 30 bits, so MAX_VALUE shifted right by two is the
            // largest size that fits; with AT_MOST, ListView measures every row and reports their
            // total height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void loading(String text) {
        mFooter.loading(text);
    }

    public void finish(String text) {
        mFooter.finish(text);
    }

    public void error(String text) {
        mFooter.error(text);
    }

    public void disableFooter() {
        mFooter.disableFooter();
    }
}
