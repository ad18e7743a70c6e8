/*
 * The contract CommonPinnedHeaderListView reads: a header state for each data position, and a hook
 * to fill the header.
 */
package com.cyrarex.mobile.shop.adapter;

import android.view.View;

/**
 * 带悬浮标题的列表的adapter：告诉列表某个位置的悬浮标题状态，并填充悬浮标题
 */
public interface PinnedHeaderAdapter {

    /** 悬浮标题不显示 */
    int PINNED_HEADER_GONE = 0;

    /** 悬浮标题显示 */
    int PINNED_HEADER_VISIBLE = 1;

    /** 悬浮标题被下一段的标题往上推 */
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int position);

    /**
     * The list passes alpha from 0 to 255, and it falls as the header is pushed up.
     */
    void configurePinnedHeader(View header, int position, int alpha);
}
