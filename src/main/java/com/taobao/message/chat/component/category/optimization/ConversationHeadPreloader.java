/*
 * Prefetches conversation avatar images ahead of the visible rows, in the direction the list is
 * scrolling. The scroll listener calls onFirstLoaded once and then onScrollStateChanged. Both
 * record totalItemCount and pass a boundary and a direction to preload, which turns them into a
 * window of up to maxPreload positions and asks the provider for each item. The window bounds are
 * kept in lastStart and lastEnd so that forward calls skip positions already requested. Returned
 * PhenixTickets stay in queue until a fling or a change of direction cancels them all.
 */
package com.taobao.message.chat.component.category.optimization;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewObject;
import com.taobao.message.kit.util.Env;
import com.taobao.phenix.intf.PhenixTicket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能描述：会话列表头像预加载
 *
 */

public class ConversationHeadPreloader  implements ConversationRecyclerViewPreloadListener.OnScrollListener {
    /**
     * When set, every method hands its call to this object and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ConversationHeadPreloader";
    /**
     * Upper bound for every window; refreshed on each accepted callback.
     */
    private int totalItemCount;
    /**
     * Starts at -1, so a state change arriving before the first load, at position 0 or later,
     * counts as moving forward.
     */
    private int lastFirstVisible = -1;
    private PreloadModelProvider preloadModelProvider;
    private final int maxPreload;
    /**
     * Direction of the last window; starts forward to match the first load.
     */
    private boolean isIncreasing = true;
    /**
     * lastStart and lastEnd are the clamped half-open window [lastStart, lastEnd) of the previous
     * call; both start at 0.
     */
    private int lastStart;
    private int lastEnd;
    /**
     * Tickets issued since the last cancelAll; the constructor capacity is only a size hint, and
     * the list grows past it.
     */
    private ArrayList<PhenixTicket> queue;
    private Set<String> successSet = new HashSet<>();

    public ConversationHeadPreloader(int maxPreload, PreloadModelProvider preloadModelProvider) {
        this.maxPreload = maxPreload;
        this.preloadModelProvider = preloadModelProvider;
        queue = new ArrayList<>(maxPreload);
    }

    @Override
    public void onFirstLoaded(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount,
                              int totalItemCount, boolean dataReady) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFirstLoaded.(Landroidx/recyclerview/widget/RecyclerView;IIIZ)V",
                    new Object[] { this, recyclerView, new Integer(firstVisibleItem),
                            new Integer(visibleItemCount), new Integer(totalItemCount),
                            new Boolean(dataReady) });
            return;
        }
        if (!dataReady) {
            return;
        }
        this.totalItemCount = totalItemCount;
        // First window begins just after the last visible row: first 0 with 8 visible requests
        // positions 8 up to 8 + maxPreload.
        preload(firstVisibleItem + visibleItemCount, true, false);
        lastFirstVisible = firstVisibleItem;
    }

    @Override
    public boolean onScrollStateChanged(RecyclerView recyclerView, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount, int scrollState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;IIII)Z",
                    new Object[] { this, recyclerView, new Integer(firstVisibleItem),
                            new Integer(visibleItemCount), new Integer(totalItemCount),
                            new Integer(scrollState) });
        }
        // A fling drops pending requests and returns false, so the listener keeps its old snapshot
        // and reports this range again on the next state change.
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            cancelAll();
            return false;
        }
        this.totalItemCount = totalItemCount;
        if (preloadModelProvider.isEnd(
                firstVisibleItem + visibleItemCount)) {//At the end of the list, preload backwards from the first visible item
            preload(firstVisibleItem, false, true);
        } else if (firstVisibleItem > lastFirstVisible) {
            // Moving down: the window starts after the last visible row.
            preload(firstVisibleItem + visibleItemCount, true, false);
        } else if (firstVisibleItem < lastFirstVisible) {
            // Moving up: the window counts back from the first visible row. When the first visible
            // row is unchanged, nothing is preloaded, but true is still returned.
            preload(firstVisibleItem, false, false);
        }
        lastFirstVisible = firstVisibleItem;
        return true;
    }

    private void preload(int next, boolean increasing,
                         boolean isEnd) {//Preload in the scrolling direction; pending requests are cancelled when the direction changes.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preload.(IZZ)V", new Object[] { this, new Integer(next),
                    new Boolean(increasing), new Boolean(isEnd) });
            return;
        }
        if (isIncreasing != increasing) {
            isIncreasing = increasing;
            cancelAll();
        }
        // Forward calls pass (next, next + maxPreload) and backward calls pass (next, next -
        // maxPreload), so start > end marks a backward window.
        preload(next, isIncreasing ? next + maxPreload : next - maxPreload, isEnd);
    }

    private void cancelAll() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelAll.()V", new Object[] { this });
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            queue.get(i).cancel();
        }
        queue.clear();
    }

    private void preload(int start, int end, boolean isEnd) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preload.(IIZ)V", new Object[] { this, new Integer(start),
                    new Integer(end), new Boolean(isEnd) });
            return;
        }
        boolean forward = start < end;
        if (forward) {
            // Forward windows never restart below the previous end: with lastEnd 20, a request for
            // 15..25 fetches only 20..24.
            start = Math.max(lastEnd, start);
        } else {
            // Backward windows are swapped into ascending order. The upper bound is capped by
            // lastStart unless at the list end. Example: next 30, maxPreload 10, lastStart 25
            // gives [20, 25).
            int from = isEnd ? start : Math.min(lastStart, start);
            start = end;
            end = from;
        }
        // Clamps the window to the list size and start to at least 0; a negative end just leaves
        // the loop empty.
        end = Math.min(totalItemCount, end);
        start = Math.min(totalItemCount, Math.max(0, start));
        if (forward) {
            for (int i = start; i < end; i++) {
                preloadItem(preloadModelProvider.getPreloadItems(i), i);
            }
        } else {
            // Backward windows are walked from the row nearest the viewport outward.
            for (int i = end - 1; i >= start; i--) {
                preloadItem(preloadModelProvider.getPreloadItems(i), i);
            }
        }
        // Stored after clamping, so the next forward call resumes exactly where this one stopped.
        lastStart = start;
        lastEnd = end;
    }

    private void preloadItem(@Nullable ItemViewObject itemViewObject, final int pos) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("preloadItem.(Lcom/taobao/message/chat/component/category/view/ItemViewObject;I)V",
                    new Object[] { this, itemViewObject, new Integer(pos) });
            return;
        }
        // Only conversation items carry an avatar; null and other view objects are skipped.
        if (itemViewObject == null
                || !(itemViewObject instanceof ConversationViewObject)) {
            return;
        }
        ConversationViewObject object =
                (ConversationViewObject) itemViewObject;
        if (successSet.contains(object.headPic)) {
            return;
        }
        if (TextUtils.isEmpty(object.headPic)) {//empty not allow
            return;
        }
        String url = object.headPic;
        // Values starting with "F#" are resolved through ItemViewObject.getAssetString with the
        // application context before fetching.
        if (object.headPic.startsWith("F#")) {
            url = ItemViewObject.getAssetString(object.headPic, Env.getApplication());
        }

        PhenixTicket ticket = ConversationHeadOptimizationHelper.getInstance().preFetchHeadImage(url, null, null, true, true, "SOURCE_CONVERSATION_LIST");

        // A null ticket is not queued, so cancelAll has nothing to cancel for that request.
        if (ticket != null) {
            queue.add(ticket);
        }
    }

    /**
     * Scroll offsets are ignored; only first load and state changes drive preloading.
     */
    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V",
                    new Object[] { this, recyclerView, new Integer(dx), new Integer(dy) });
            return;
        }
    }

    /**
     * Gives the preloader items by adapter position, and reports whether a position counts as the
     * end of the list.
     */
    public interface PreloadModelProvider {

        @NonNull ItemViewObject getPreloadItems(int position);

        boolean isEnd(int position);
    }
}
