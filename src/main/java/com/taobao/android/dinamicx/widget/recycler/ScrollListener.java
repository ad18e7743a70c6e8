/*
 * Turns RecyclerView scroll callbacks into DinamicX events for a DXRecyclerLayout, and forwards
 * each callback to one optional extra listener. onScrolled keeps a running offset: it adds each
 * non-zero delta, and on a zero-delta callback it rebases the offset on the view's computed scroll
 * offset. onScrollStateChanged uses oldState and lastDy, which onScrolled fills in, to nudge the
 * list when a fling settles and to post an idle event. reset clears this shared state.
 */
package com.taobao.android.dinamicx.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXRecyclerEvent;
import com.taobao.android.dinamicx.widget.DXRecyclerLayout;

public class ScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Static hook: when set, each public method passes its descriptor string and arguments to it
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Only one extra listener is kept, and it receives every callback after this class has handled
     * it.
     */
    private RecyclerView.OnScrollListener extraOnScrollListener;

    /**
     * Previous scroll state; it starts at 0, RecyclerView's idle state, and is compared in
     * onScrollStateChanged to detect the change from settling to idle.
     */
    public int oldState = 0;
    /**
     * Vertical delta of the latest onScrolled call; the initial -1 makes a settle nudge go upward
     * if no scroll has been seen.
     */
    public int lastDy = -1;

    public int offsetX;
    public int offsetY;

    private DXRecyclerLayout recyclerLayout;

    /**
     * Baselines for rebasing offsets on zero-delta callbacks; they are captured only while the
     * matching offset is 0, and reset does not clear them.
     */
    public int computeVerticalScrollOffsetStart = 0;
    public int computeHorizontalScrollOffsetStart = 0;

    /**
     * A single event instance built with a fixed id and mutated on every scroll, so receivers that
     * keep it see later values.
     */
    public DXRecyclerEvent onScrollEvent = new DXRecyclerEvent(5288751146867425108L);

    public ScrollListener(DXRecyclerLayout recyclerLayout) {
        this.recyclerLayout = recyclerLayout;
    }

    /**
     * Replaces any listener set before; passing null stops forwarding.
     */
    public void addExtraListener(RecyclerView.OnScrollListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("addExtraListener.(Landroidx/recyclerview/widget/RecyclerView$OnScrollListener;)V", new Object[]{this, listener});
            return;
        }
        this.extraOnScrollListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        recyclerView.getLayoutManager();

        this.lastDy = dy;

        // A zero-delta callback carries no movement, so the offsets are derived from the view
        // itself, e.g. offsetY 0 and computed offset 300 set the baseline to 300 and offsetY to 0;
        // a later computed offset of 360 gives offsetY 60.
        if (dy == 0 && dx == 0) {

            if (this.offsetY == 0) {
                this.computeVerticalScrollOffsetStart = recyclerView.computeVerticalScrollOffset();
            }
            if (this.offsetX == 0) {
                this.computeHorizontalScrollOffsetStart = recyclerView.computeHorizontalScrollOffset();
            }
            this.offsetY = recyclerView.computeVerticalScrollOffset() - this.computeVerticalScrollOffsetStart;
            this.offsetX = recyclerView.computeHorizontalScrollOffset() - this.computeHorizontalScrollOffsetStart;

        } else {

            // Normal scrolls accumulate deltas, so the offsets drift from the computed values
            // until the next zero-delta callback rebases them.
            this.offsetX += dx;
            this.offsetY += dy;
        }

        onScrollEvent.setDeltaX(dx);
        onScrollEvent.setDeltaY(dy);
        onScrollEvent.setOffsetX(this.offsetX);
        onScrollEvent.setOffsetY(this.offsetY);

        // The event is posted only when a layout was given; the extra listener is still called
        // without one.
        if (recyclerLayout != null) {
            onScrollEvent.setUserId(this.recyclerLayout.getUserId());
            onScrollEvent.setSelfWidget(this.recyclerLayout);
            recyclerLayout.postEvent(onScrollEvent);
        }

        if (this.extraOnScrollListener != null) {
            this.extraOnScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean scrollingDown;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(newState)});
            return;
        }
        // When a fling settles, nudge one pixel in the last scroll direction
        if (this.oldState == 2 && newState == 0) {
            // A lastDy of zero or less counts as upward, so the nudge is -1 px; only a positive
            // lastDy scrolls down by 1 px.
            if (this.lastDy <= 0) {
                scrollingDown = false;
            } else {
                scrollingDown = true;
            }
            recyclerView.scrollBy(0, scrollingDown ? 1 : -1);
        }
        // Every change to state 0 with a layout present posts a separate idle event, then lets the
        // layout act on the settled RecyclerView.
        if (newState == 0 && this.recyclerLayout != null) {
            this.recyclerLayout.postEvent(new DXEvent(2691126191158604142L));
            this.recyclerLayout.triggerScrollToWhenScrollByFinish(recyclerView);
        }
        // Saved before forwarding, so the next call compares against this state.
        this.oldState = newState;
        if (this.extraOnScrollListener != null) {
            this.extraOnScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Clears the state and offsets back to their field defaults, but keeps the offset baselines,
     * which are overwritten the next time a zero-delta callback arrives while an offset is 0.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        this.oldState = 0;
        this.lastDy = -1;
        this.offsetY = 0;
        this.offsetX = 0;
    }

    /**
     * No method key is handled here: every key throws InstantReloadException, which is rethrown
     * unchanged.
     */
    public static Object ipc$super(ScrollListener listener, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/dinamicx/widget/recycler/ScrollListener"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the given Throwable through a generic cast, so a checked exception passes out without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
