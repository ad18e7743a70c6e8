/*
 * Lets one object be attached to a RecyclerView as both its scroll listener and its recycle
 * listener, then fans each callback out to every registered listener. Listeners are called in the
 * order they were added. Duplicates are kept, so a listener added twice is called twice per event.
 * Removing a listener drops only its first matching entry.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.callback;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description RecyclerView滚动和回收监听的代理
 */
public class ListenerProxy extends RecyclerView.OnScrollListener implements RecyclerView.RecyclerListener {

    /**
     * RecyclerView的滚动监听
     */
    private List<RecyclerView.OnScrollListener> mOnScrollListeners = new ArrayList<>();

    /**
     * RecyclerView recycle listeners
     */
    private List<RecyclerView.RecyclerListener> mRecyclerListeners = new ArrayList<>();

    /**
     * Add a listener that will be called when the RecyclerView scrolls
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Null scroll listeners are ignored, so nothing is stored for them.
        if (listener != null) {
            if (mOnScrollListeners == null) {
                mOnScrollListeners = new ArrayList<>();
            }
            mOnScrollListeners.add(listener);
        }
    }

    /**
     * remove a listener when the RecyclerView scrolls
     */
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            // List.remove(Object) drops only the first equal entry, so a listener registered twice
            // is still called once after one removal.
            mOnScrollListeners.remove(listener);
        }
    }

    /**
     * add a RecyclerView recycle listener
     */
    public void setRecyclerListener(RecyclerView.RecyclerListener listener) {
        // Despite the name, this appends rather than replaces, and it stores null as well. The
        // dispatch loop skips null entries.
        mRecyclerListeners.add(listener);
    }

    /**
     * remove Recycle RecyclerListener
     */
    public void removeRecyclerListener(RecyclerView.RecyclerListener listener) {
        if (listener != null) {
            mRecyclerListeners.remove(listener);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The size is read once, so a listener added during dispatch is not called until the next
        // event.
        int size = mOnScrollListeners.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.OnScrollListener listener = mOnScrollListeners.get(i);
            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int size = mOnScrollListeners.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.OnScrollListener listener = mOnScrollListeners.get(i);
            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each recycled holder goes to every non-null recycle listener in the order they were
        // added.
        int size = mRecyclerListeners.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.RecyclerListener listener = mRecyclerListeners.get(i);
            if (listener != null) {
                listener.onViewRecycled(holder);
            }
        }
    }
}
