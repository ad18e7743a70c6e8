package com.taobao.etao.orderlist.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The order pages' list; resetScroll brings it back to the top after a reload.
 */
public class OrderRecyclerView extends RecyclerView {

    public OrderRecyclerView(Context context) {
        super(context);
    }

    public OrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void resetScroll() {
        stopScroll();
        scrollToPosition(0);
    }
}
