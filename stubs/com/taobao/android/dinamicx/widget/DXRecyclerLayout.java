/* Stand-in for the template engine's list node (outside SDK): a layout node that carries its userId and scrolls
   to a position that was asked for while a scrollBy was still running. */
package com.taobao.android.dinamicx.widget;

import androidx.recyclerview.widget.RecyclerView;

public class DXRecyclerLayout extends DXLayout {

    private String userId;
    private int pendingScrollPosition = -1;

    @Override
    public DXWidgetNode build(Object context) {
        return new DXRecyclerLayout();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** A scrollTo asked for while scrolling by an offset; run once that scroll has finished. */
    public void setPendingScrollPosition(int position) {
        this.pendingScrollPosition = position;
    }

    public void triggerScrollToWhenScrollByFinish(RecyclerView recyclerView) {
        if (pendingScrollPosition < 0 || recyclerView == null) {
            return;
        }
        int position = pendingScrollPosition;
        pendingScrollPosition = -1;
        recyclerView.scrollToPosition(position);
    }
}
