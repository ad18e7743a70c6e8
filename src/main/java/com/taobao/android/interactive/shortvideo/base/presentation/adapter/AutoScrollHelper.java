/*
 * Moves video-listener registration onto the short-video item that is the first one fully visible
 * in a RecyclerView. While scrolling stops, the item's holder gets a ShortVideoDWListener, and any
 * other scroll state removes it. While registered, that listener shows a toast once when playback
 * is within three seconds of the end. When a loop completes, it smooth-scrolls to the following
 * item. Call attachToRecyclerView before use and detachFromRecyclerView to stop. If no item is
 * fully visible at attach time, the helper waits for the first child view to attach before it
 * registers anything.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoViewHolder;
import com.taobao.android.interactive_sdk.SimpleDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;

public class AutoScrollHelper extends RecyclerView.OnScrollListener {

    private RecyclerView mRecyclerView;

    /**
     * Created again on every attach by createCallbacks, so its toast flag starts false for each
     * list. The same instance is both registered on and removed from holders.
     */
    private ShortVideoDWListener DWListener;

    /**
     * Attaching the list that is already attached does nothing, so the scroll listener is never
     * added twice. Passing null only detaches from the previous list.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }

        if (mRecyclerView != null) {
            detachFromRecyclerView();
        }

        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            createCallbacks(mRecyclerView);

            // Nothing is fully visible before the first layout, so the helper cannot register yet
            // and defers to the one-shot child-attach listener.
            final ShortVideoViewHolder currentViewHolder = findCurrentViewHolder(recyclerView);
            if (currentViewHolder != null) {
                int newState = mRecyclerView.getScrollState();
                triggerStateAction(mRecyclerView, newState);
            } else {
                mRecyclerView.addOnChildAttachStateChangeListener(childAttachedListener);
            }
        }
    }

    public void detachFromRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnChildAttachStateChangeListener(childAttachedListener);
            destroyCallbacks(mRecyclerView);

            // Unregisters from whichever holder is fully visible now, so that playback on it stops
            // driving toasts and auto-scrolls after detaching.
            final ShortVideoViewHolder nowHolder = findCurrentViewHolder(this.mRecyclerView);
            if (nowHolder != null) {
                nowHolder.unregisterListener(DWListener);
                nowHolder.unRegisterVideoLifecycleListener();
            }

            mRecyclerView = null;
        }
    }

    private void createCallbacks(@NonNull RecyclerView recyclerView) {
        DWListener = new ShortVideoDWListener(recyclerView);
        recyclerView.addOnScrollListener(this);
    }

    private void destroyCallbacks(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
    }

    /**
     * One-shot: it removes itself on the first child attach, then applies the current scroll state
     * as if the scroll state had just changed.
     */
    private final RecyclerView.OnChildAttachStateChangeListener childAttachedListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (mRecyclerView == null)
                        return;
                    mRecyclerView.removeOnChildAttachStateChangeListener(
                            this);
                    int newState =
                            mRecyclerView.getScrollState();
                    triggerStateAction(mRecyclerView, newState);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    /**
     * Only an idle list keeps the listeners on the current holder. Dragging or settling removes
     * them, so a holder sliding out of view stops reacting to playback.
     */
    private void triggerStateAction(RecyclerView rv, int newState) {
        final ShortVideoViewHolder nowHolder = findCurrentViewHolder(rv);
        if (nowHolder == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            nowHolder.registerVideoLifecycleListener(DWListener);
            nowHolder.registerListener(DWListener);
        } else {
            nowHolder.unRegisterVideoLifecycleListener();
            nowHolder.unregisterListener(DWListener);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        triggerStateAction(recyclerView, newState);
    }

    @Nullable
    private static ShortVideoViewHolder findCurrentViewHolder(RecyclerView recyclerView) {
        int position = findCurrentItemPosition(recyclerView);
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (!(viewHolder instanceof ShortVideoViewHolder)) {
            return null;
        }

        return (ShortVideoViewHolder) viewHolder;
    }

    /**
     * Requires a LinearLayoutManager, since the cast fails for any other layout manager. Only a
     * completely visible item counts, so mid-scroll, when no item fills the view, this yields
     * NO_POSITION and no holder is acted on.
     */
    private static int findCurrentItemPosition(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int activePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (activePosition != RecyclerView.NO_POSITION) {
            return activePosition;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Listens to playback progress and loop completion of the current video, keeping a reference
     * to the list for toasts and scrolling.
     */
    private static class ShortVideoDWListener extends SimpleDWVideoLifecycleListener
            implements IDWVideoLoopCompleteListener {

        /**
         * 以视频总时长和当前播放时长的差值来作为执行操作的判断标准
         */
        private static final int AUTO_SCROLL_TOAST_THRESHOLD = 3 * 1000;

        private RecyclerView mRecyclerView;

        /**
         * True once the near-end toast has been handled for the current playthrough; only
         * onLoopCompletion clears it.
         */
        private boolean mToastShown = false;

        ShortVideoDWListener(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        void setPreventAutoScroll() {
            mToastShown = false;
        }

        @Override
        public void onVideoProgressChanged(int newProgress, int bufferProgress, int totalDuration) {
            super.onVideoProgressChanged(newProgress, bufferProgress, totalDuration);

            // With a total of 15000 ms, progress 11000 leaves 4000 > 3000 and returns, while
            // progress 12500 leaves 2500 and goes on.
            if (totalDuration - newProgress > AUTO_SCROLL_TOAST_THRESHOLD) {
                return;
            }

            if (mToastShown) {
                return;
            }

            // Set before the next-item check, so on the last item no toast appears and none is
            // retried until a loop completion resets the flag.
            mToastShown = true;

            int nextPosition = findNextItemPosition();
            if (nextPosition == RecyclerView.NO_POSITION) {
                return;
            }

            String autoScrollToast = mRecyclerView.getContext()
                    .getString(R.string.fullscreen_short_video_auto_scroll_toast);
            ShortVideoUtils.showToast(mRecyclerView.getContext(), autoScrollToast);
        }

        /**
         * Returns the current position, not the next, when a following item exists. Example: 5
         * items and current 3 gives 3+1=4 < 5, so it returns 3; current 4 gives 5 >= 5, so it
         * returns NO_POSITION.
         */
        private int findNextItemPosition() {
            int itemCount = mRecyclerView.getAdapter().getItemCount();
            int nowPosition = findCurrentItemPosition(mRecyclerView);
            if (nowPosition == RecyclerView.NO_POSITION
                    || nowPosition + 1 >= itemCount) {
                return RecyclerView.NO_POSITION;
            }
            return nowPosition;
        }

        private void scrollToNext() {
            final int nextPosition = findNextItemPosition();
            if (nextPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Adds one to the current position returned above, so the list moves to the item after
            // the fully visible one.
            mRecyclerView.smoothScrollToPosition(nextPosition + 1);
        }

        @Override
        public void onLoopCompletion() {
            // Clears the toast flag first, so the next video's near-end progress can show the
            // toast again.
            setPreventAutoScroll();
            scrollToNext();
        }
    }
}
