/* Stand-in for the template engine's scroller node (outside SDK): a layout node whose items are held by
   RecyclerView view holders. */
package com.taobao.android.dinamicx.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DXScrollerLayout extends DXLayout {

    @Override
    public DXWidgetNode build(Object context) {
        return new DXScrollerLayout();
    }

    public static class ScrollerAdapter {

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
