package com.alibaba.android.umf.taobao.adapter.widget.roundcornerlayout;

/**
 * A view whose corners a card layout rounds: all four, or the top (0) or bottom (1) pair.
 */
public interface IUMFRoundCornerView {
    int TOP = 0;
    int BOTTOM = 1;

    void setRadius(int radius);

    void setRadius(int position, int radius);
}
