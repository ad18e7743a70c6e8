/*
 * Turns RecyclerView scroll callbacks into visible-range reports for an OnScrollListener. The
 * first onScrolled that sees more adapter items than header views schedules one onFirstLoaded call
 * 2000 ms later; later onScrolled calls pass straight through. Each state change cancels that
 * delayed call if it has not run yet. It then reads first visible position, visible span and item
 * count, and forwards them only when one differs from the last accepted snapshot. The snapshot
 * moves only when the delegate returns true.
 */
package com.taobao.message.chat.component.category.optimization;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 功能描述：RecyclerView预加载能力
 *
 */

public class ConversationRecyclerViewPreloadListener extends RecyclerView.OnScrollListener {
  public static transient volatile IpChange $ipChange;

  private LinearLayoutManager layoutManager;
  private final TRecyclerView tRecyclerView;

  /**
   * Last accepted snapshot; -1 means none yet, so the first state change always forwards.
   */
  private int lastFirstVisible = -1;
  private int lastVisibleCount = -1;
  private int lastItemCount = -1;
  private Runnable firstLoadRunnable;
  /**
   * Set as soon as the delayed first load is scheduled, so it is scheduled at most once; a
   * cancelled first load is never rescheduled.
   */
  private boolean firstLoaded = false;
  private long firstLoadDelay = 2000;
  /**
   * Set only when the delayed call actually runs; until then every state change removes it.
   */
  private boolean firstLoadFinished = false;
  private final OnScrollListener recyclerScrollListener;

  public ConversationRecyclerViewPreloadListener(TRecyclerView tRecyclerView,
      OnScrollListener recyclerScrollListener) {
    this.recyclerScrollListener = recyclerScrollListener;
    this.tRecyclerView = tRecyclerView;
  }

  private LinearLayoutManager getLinearLayoutManager() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (LinearLayoutManager) ipChange.ipc$dispatch("getLinearLayoutManager.()Landroidx/recyclerview/widget/LinearLayoutManager;",
          new Object[] { this });
    }
    if (layoutManager != null) {
      return layoutManager;
    }
    // Cached after the first lookup; the cast throws if the list uses a layout manager that is not
    // a LinearLayoutManager.
    layoutManager = (LinearLayoutManager) tRecyclerView.getLayoutManager();
    return layoutManager;
  }

  @Override public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V",
          new Object[] { this, recyclerView, new Integer(dx), new Integer(dy) });
      return;
    }
    if (!firstLoaded) {
      int itemCount = recyclerView.getAdapter().getItemCount();
      // Waits until real rows exist beyond the header views; until then, scroll events are not
      // forwarded at all.
      if (itemCount > tRecyclerView.getHeaderViewsCount()) {
        LinearLayoutManager layoutManager = getLinearLayoutManager();
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Span is last minus first visible position, so rows 0..7 on screen give 7, not 8.
        final int visibleCount = Math.abs(firstVisibleItem - layoutManager.findLastVisibleItemPosition());
        firstLoaded = true;
        // Positions and counts are captured now, so the delayed call reports them even if the list
        // has moved since.
        firstLoadRunnable = () -> {
          recyclerScrollListener.onFirstLoaded(recyclerView, firstVisibleItem, visibleCount, itemCount, true);
          lastFirstVisible = firstVisibleItem;
          lastVisibleCount = visibleCount;
          lastItemCount = itemCount;
          firstLoadFinished = true;
        };
        recyclerView.postDelayed(firstLoadRunnable, firstLoadDelay);
      }
    } else {
      recyclerScrollListener.onScrolled(recyclerView, dx, dy);
    }
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V",
          new Object[] { this, recyclerView, new Integer(newState) });
      return;
    }
    if (!firstLoadFinished && firstLoadRunnable != null) {
      recyclerView.getHandler().removeCallbacks(firstLoadRunnable);
    }
    LinearLayoutManager layoutManager = getLinearLayoutManager();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    int visibleCount = Math.abs(firstVisibleItem - layoutManager.findLastVisibleItemPosition());
    int itemCount = recyclerView.getAdapter().getItemCount();
    if (firstVisibleItem != lastFirstVisible
        || visibleCount != lastVisibleCount
        || itemCount != lastItemCount) {
        // On false the snapshot stays, so the same range is offered again at the next state
        // change.
        if(recyclerScrollListener.onScrollStateChanged(recyclerView, firstVisibleItem, visibleCount, itemCount, newState)){
          lastFirstVisible = firstVisibleItem;
          lastVisibleCount = visibleCount;
          lastItemCount = itemCount;
        }
    }
  }

  /**
   * Throws InstantReloadException naming the method and its hash for every methodName; args are
   * never read.
   */
  public static Object ipc$super(ConversationRecyclerViewPreloadListener listener, String methodName, Object... args) {
    try {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodName, Integer.valueOf(methodName.hashCode()),
          "com/taobao/message/chat/component/category/optimization/ConversationRecyclerViewPreloadListener"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The erased cast throws the original throwable unchanged, not wrapped. The RuntimeException
    // return type only lets callers write throw rethrow$(...).
    throw (T) thrown;
  }

  public interface OnScrollListener {

    void onFirstLoaded(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount,
        int totalItemCount, boolean dataReady);

    /**
     * 返回true 代表处理完成
     */
    boolean onScrollStateChanged(RecyclerView recyclerView, int firstVisibleItem,
                              int visibleItemCount, int totalItemCount, int scrollState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
  }
}
