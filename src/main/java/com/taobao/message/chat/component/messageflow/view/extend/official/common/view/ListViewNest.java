/*
 * A ListView that reports its full content height, so it can sit inside another scrolling
 * container without being clipped or scrolling on its own.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNest extends ListView {
    public ListViewNest(Context context) {
        super(context);
    }

    public ListViewNest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewNest(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//嵌套时让列表完整显示
        // Shifting by two keeps the size within the size bits of a MeasureSpec, and with AT_MOST
        // the ListView measures every row and sizes itself to their sum.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
