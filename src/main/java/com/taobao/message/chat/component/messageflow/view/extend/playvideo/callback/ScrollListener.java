/*
 * Passes a RecyclerView's scroll-state changes and scroll offsets to one MsgVideoLayout. An
 * instance can be attached directly or added to a ListenerProxy as one of its scroll listeners.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.MsgVideoLayout;

/**
 * 消息窗口滚动监听
 */
public class ScrollListener extends RecyclerView.OnScrollListener {

    private MsgVideoLayout mMsgVideoLayout;

    /**
     * The layout must be non-null, because both callbacks use it without a check.
     */
    public ScrollListener(MsgVideoLayout msgVideoLayout) {
        this.mMsgVideoLayout = msgVideoLayout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        mMsgVideoLayout.onScrollStateChange(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dx and dy are the offsets since the last callback, and they are passed through
        // unchanged.
        mMsgVideoLayout.onScrolled(recyclerView, dx, dy);
    }
}
