/* Stand-in for the older IM kit's listened scroll view (outside SDK): a ScrollView that tells a listener each scroll. */
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnScrollChangedScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public OnScrollChangedScrollView(Context context) {
        super(context);
    }

    public OnScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
