/*
 * Renders a category list's state into a CategoryListWidget and keeps its adapter in step with
 * list change events. createView must run first: it builds the widget, forwards widget events
 * upward, creates a default adapter when none was given, and sends a one-shot onReady event after
 * the first layout. render applies load-more, empty-view and shimmer state. The two property
 * bridges observe on the main looper and route "refreshing" and "categorylist" map changes into
 * completeRefresh and onListChanged. Each list change ends with an update event carrying the
 * current item count.
 */
package com.taobao.message.chat.component.category;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

public class ViewCategoryList extends BaseReactView<ContractCategoryList.State> {
  private static final String TAG = "ViewCategoryList";
  public CategoryListWidget mView;
  private final BaseComponentGroup mComponentGroup;
  private CategoryListAdapter mListAdapter;
  private OnLoadEmptyViewListener mOnLoadEmptyViewListener;
  /**
   * Runs bridge subscribers on the main looper, so adapter notifications and widget calls happen
   * on the UI thread.
   */
  private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
  /**
   * Starts null, so the first state never matches it; resume states return before it is assigned,
   * so they are never stored here.
   */
  private ContractCategoryList.State mLastState = null;
  private View mEmptyView;
  private OpenContext mOpenContext;

  public ViewCategoryList(BaseComponentGroup componentGroup) {
    mComponentGroup = componentGroup;
  }

  /**
   * An adapter passed here is kept, because createView builds a default one only when this field
   * is null.
   */
  public ViewCategoryList(BaseComponentGroup componentGroup, CategoryListAdapter listAdapter) {
    mComponentGroup = componentGroup;
    mListAdapter = listAdapter;
  }

  /**
   * Must run before render, onListChanged and the view accessors, since they dereference mView
   * without a null check.
   */
  @Override public View createView(@NonNull RuntimeContext openContext, @NonNull ViewGroup container) {
    mView = new CategoryListWidget(openContext.getContext());
    // forward widget events up the component tree
    mView.setEventListener(event -> dispatch(event));
    mOpenContext = openContext;
    mView.getConversationRecycleView().getViewTreeObserver()
      .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      // The listener removes itself before dispatching, so onReady is sent once, after the
      // recycler's first layout pass; the SDK check picks the removal method available on the
      // device.
      @Override public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          mView.getConversationRecycleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          mView.getConversationRecycleView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        dispatch(new BubbleEvent<>("event.message.category.onReady"));
      }
    });
    if (mListAdapter == null) {
      mListAdapter = new CategoryListAdapter(mOpenContext, mComponentGroup);
    }
    mView.setDataAdapter(mListAdapter);
    return mView;
  }

  @Override public void render(View targetView, @NonNull ContractCategoryList.State state) {
    if (MessageLog.isDebug()) {
      MessageLog.d(TAG, "render ");
    }
    // Drops a state equal to the last fully rendered one, relying on State.equals.
    if (state.equals(mLastState)) {
      return;
    }
    // Rebinds only the partially or fully visible rows and skips everything below. For example,
    // first 3 and last 7 give notifyItemRangeChanged(3, 5); when nothing is visible, first is -1
    // and no call is made.
    if (state.onResume) {
      if (this.mListAdapter != null) {
        LinearLayoutManager layoutManager = mView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first >= 0) {
          this.mListAdapter.notifyItemRangeChanged(first, last - first + 1);
        }
      }
      return;
    }
    // When the footer is off, any pending load-more is completed before load-more is disabled.
    if (state.isFooter) {
      mView.enableLoadMore(true);
    } else {
      mView.completeLoadMore();
      mView.enableLoadMore(false);
    }

    // lazily obtain the empty view the first time the list is empty
    if (mEmptyView == null && "empty".equals(state.state) && mOnLoadEmptyViewListener != null) {
      mEmptyView = mOnLoadEmptyViewListener.onLoadEmptyView();
    }
    if (mEmptyView != null) {
      // Removing before re-adding at index 0 keeps a single copy of the empty view, placed first
      // among the footers, when empty states repeat.
      if ("empty".equals(state.state)) {
        mView.getConversationRecycleView().removeFooterView(mEmptyView);
        mView.getConversationRecycleView().addFooterView(0, mEmptyView);
      } else {
        mView.getConversationRecycleView().removeFooterView(mEmptyView);
      }
    }

    if ("loading".equals(state.state)) {
      mView.shimmering();
    } else {
      mView.stopShimmering();
    }
    mLastState = state;
  }

  @NonNull @Override
  public ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
    // Only the "refreshing" key is handled: a false Boolean ends pull-to-refresh, while true or
    // non-Boolean values are ignored.
    return (rxDataEventObservable) -> rxDataEventObservable.observeOn(mMainScheduler)
      .filter((rxDataEvent -> "refreshing".equals(rxDataEvent.getKey())))
      .map((rxDataEvent) -> rxDataEvent.getMap().get(rxDataEvent.getKey()))
      .subscribe((value) -> {
        if (value instanceof Boolean) {
          if (!(Boolean) value) {
            mView.completeRefresh();
          }
        }
      });
  }

  @NonNull @Override
  public ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
    return (rxDataEventObservable) -> rxDataEventObservable.observeOn(mMainScheduler)
      .filter((rxDataEvent -> "categorylist".equals(rxDataEvent.getKey())))
      .map((rxDataEvent) -> rxDataEvent.getMap().get(rxDataEvent.getKey()))
      .subscribe((rxListEvent) -> onListChanged(rxListEvent));
  }

  /**
   * Adapter positions include header views, so source positions are shifted by the header count.
   * For example, with 2 headers, an insert at 0 with count 3 becomes notifyItemRangeInserted(2,
   * 3).
   */
  public void onListChanged(ListChangedEvent event) {
    int offset = this.mView.getConversationRecycleView().getHeaderViewsCount();

    switch (event.getType()) {
      case 0:
        // items inserted
        if (this.mListAdapter != null) {
          this.mListAdapter.notifyItemRangeInserted(event.getFrom() + offset, event.getCount());
        }

        break;
      case 1:
        // item moved
        if (this.mListAdapter != null) {
          this.mListAdapter.notifyItemMoved(event.getFrom() + offset, event.getTo() + offset);
        }

        break;
      // Refreshes all rows while keeping the adapter's current data; type 4 below also swaps in
      // the event's list.
      case 2:
        if (this.mListAdapter != null) {
          this.mListAdapter.notifyDataSetChanged();
        }
        break;
      case 3:
        // items removed
        if (this.mListAdapter != null) {
          this.mListAdapter.notifyItemRangeRemoved(event.getFrom() + offset, event.getCount());
        }

        break;
      case 4:
        // whole list replaced
        if (this.mListAdapter != null) {
          this.mListAdapter.setData(event.getList());
          this.mListAdapter.notifyDataSetChanged();
        }
        break;
    }

    // Dispatched for every event type, including unmatched ones and the case where no adapter is
    // set; intArg0 carries the recycler's item count after the change.
    BubbleEvent<ListChangedEvent> eventBubbleEvent = new BubbleEvent<ListChangedEvent>("event.message.category.update", event);
    eventBubbleEvent.intArg0 = mView.getConversationRecycleView().getItemCount();
    dispatch(eventBubbleEvent);
  }

  public void refresh() {
    if (this.mListAdapter != null) {
      this.mListAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A view set here stops the listener from being asked, because the lazy load in render runs only
   * while this field is null.
   */
  public void setEmptyView(View view) {
    mEmptyView = view;
  }

  public void setOnLoadEmptyViewListener(OnLoadEmptyViewListener listener) {
    mOnLoadEmptyViewListener = listener;
  }

  public void setMinShimmerTime(long shimmerTime) {
    mView.setShimmerMinShowTime(shimmerTime);
  }

  /**
   * Uses completely visible positions, unlike the resume path in render, and returns (-1, -1) when
   * there is no layout manager.
   */
  public Pair<Integer, Integer> findFirstAndLastVisibleItemPosition() {
    LinearLayoutManager layoutManager = this.mView.getLayoutManager();

    if (layoutManager == null) {
      return Pair.create(-1, -1);
    } else {
      int first = layoutManager.findFirstCompletelyVisibleItemPosition();
      int last = layoutManager.findLastCompletelyVisibleItemPosition();
      return Pair.create(first, last);
    }
  }

  /**
   * Returns null without a layout manager, or when the manager finds no view at that position.
   */
  @Nullable public View findViewByPosition(int position) {
    if (mView.getLayoutManager() == null) {
      return null;
    }
    return mView.getLayoutManager().findViewByPosition(position);
  }

  public int getHeaderViewsCount() {
    return mView.getConversationRecycleView().getHeaderViewsCount();
  }

  public int getFooterViewsCount() {
    return mView.getConversationRecycleView().getFooterViewsCount();
  }

  public void addHeaderView(View view) {
    mView.addHeaderView(view);
  }

  public void addHeaderView(int index, View view) {
    mView.addHeaderView(index, view);
  }

  public void addFooterView(View view) {
    mView.addFooterView(view);
  }

  /**
   * Called when an empty state arrives while no empty view exists; returning null means it is
   * asked again on the next empty state.
   */
  public interface OnLoadEmptyViewListener {
    View onLoadEmptyView();
  }
}
