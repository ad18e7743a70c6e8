/*
 * Decides which list rows are on screen from the scroll callbacks and tells a per-row listener
 * whenever that row enters or leaves view. Each scroll event is first forwarded to a wrapped
 * listener, then the visible range is computed in data positions with the ListView headers
 * removed. Each registered row keeps its last reported state in a wrapper, so callbacks fire only
 * on a change.
 */
package com.taobao.android.cart.core.ui;

import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 该类处理List中哪一项Item可见;
 * 在List滚动的时候.根据可见区域,确定该List中的哪些Item可见!
 */
public class ListItemVisibleOnScrollListener implements AbsListView.OnScrollListener {

    private SparseArray<VisibleListenerWrapper> listenerList = new SparseArray<VisibleListenerWrapper>();
    private AbsListView.OnScrollListener mOnScrollListener;
    private int scrollState;
    private boolean isScrollStateChanged;

    public ListItemVisibleOnScrollListener(AbsListView.OnScrollListener mOntoOnScrollListener) {
        this.mOnScrollListener = mOntoOnScrollListener;
    }

    public interface OnItemVisibleListener {
        void onItemVisibleState(boolean isVisible);
    }

    /**
     * 添加Item可见性监听
     */
    public void addItemVisibleListener(int itemPosition, OnItemVisibleListener listener) {
        // Registering an index that is already present replaces its listener and resets its state
        // to not visible.
        this.listenerList.put(itemPosition, getVisibleListenerWrapper(listener));
    }

    /**
     * 在ListView或者GridView滚动时，根据首项和可见项的index判断出在可见区域的Item，
     * 可见性发生变化时通知对应的监听
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int size = listenerList.size();
        if (size < 1) {
            return;
        }
        // Header rows are subtracted so that keys are data indices: with 2 headers and a first
        // visible position of 5, data index 3 is the first visible one. The view must be a
        // ListView, or this cast fails.
        firstVisibleItem -= ((ListView) view).getHeaderViewsCount();
        for (int i = 0; i < size; i++) {
            int key = listenerList.keyAt(i);
            VisibleListenerWrapper listener = listenerList.get(key);
            // The lower end of the range is inclusive and the upper end exclusive. With first 3 and
            // count 4, keys 3 to 6 count as visible. Listeners are called only when their state changes.
            if (key >= firstVisibleItem && key < firstVisibleItem + visibleItemCount) {
                if (listener != null && listener.listener != null && !listener.isVisible) {
                    listener.listener.onItemVisibleState(true);
                    listener.isVisible = true;
                }
            } else {
                if (listener != null && listener.listener != null && listener.isVisible) {
                    listener.listener.onItemVisibleState(false);
                    listener.isVisible = false;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
        // A change flag is set the first time the state differs from the stored one; the new state
        // is then always stored.
        if (this.scrollState != scrollState) {
            this.isScrollStateChanged = true;
        }
        this.scrollState = scrollState;
    }


    public void destroy() {
        // After this, scroll events only reach the wrapped listener.
        this.listenerList.clear();
    }


    private static class VisibleListenerWrapper {
        /**
         * Starts false, so a row already on screen reports true on the next scroll, and a row
         * registered off screen gets no false call.
         */
        public boolean isVisible;
        public OnItemVisibleListener listener;
    }

    private VisibleListenerWrapper getVisibleListenerWrapper(OnItemVisibleListener listener) {
        VisibleListenerWrapper wrapper = new VisibleListenerWrapper();
        wrapper.listener = listener;
        return wrapper;
    }
}
