/*
 * Wraps a pull-to-refresh layout around a conversation RecyclerView and turns its gestures into
 * BubbleEvents for one registered CategoryListener. Every constructor runs initView, which
 * inflates the layout and sets up the refresh header, load-more, layout manager and the click and
 * touch listeners, so the view fields are set before any public method runs. Callers supply an
 * adapter. They answer each refresh or load-more event with completeRefresh or completeLoadMore to
 * stop its spinner. shimmering and stopShimmering lay a skeleton view over the list and later fade
 * it out. Both share the isShimmer flag and the start timestamp, which keep the skeleton up for a
 * minimum time.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.uikit.extend.component.refresh.TBLoadMoreFooter;
import com.taobao.uikit.extend.component.refresh.TBOldRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBSwipeRefreshLayout;
import com.taobao.uikit.feature.features.internal.pullrefresh.RefreshHeadView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Listeners set up in initView report events only while mListEventListener is non-null. With none
 * set, refresh, load-more, clicks and distances are dropped, though the refresh and load-more
 * spinners still start.
 */
public class CategoryListWidget extends FrameLayout {
    public static final String TAG = "BaseListWidget";
    public View mEmptyView;
    public TRecyclerView conversationRecycleView;
    public TBSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by each setDataAdapter call and handed straight to the list.
     */
    public RecyclerView.Adapter listAdapter;
    private RecyclerView.Adapter mRawAdapter;

    public TRecyclerView getConversationRecycleView() {
        return conversationRecycleView;
    }

    public TBSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public CategoryListener mListEventListener;

    public interface CategoryListener {
        void onEvent(BubbleEvent<?> event);
    }

    public void setEmptyView(View view) {
        mEmptyView = view;
    }

    /**
     * Recolors the tip text and indicator of the header that is installed now. The cast needs that
     * header's refresh view to be a RefreshHeadView, as initView also casts it, or it throws
     * ClassCastException.
     */
    public void setForegroundColor(int foreground) {
        swipeRefreshLayout.getRefresHeader().setRefreshTipColor(foreground);
        ((RefreshHeadView) swipeRefreshLayout.getRefresHeader().getRefreshView()).setRefreshViewColor(foreground);
    }

    public void setEventListener(CategoryListener listener) {
        mListEventListener = listener;
    }

    public CategoryListWidget(@NonNull Context context) {
        super(context);
        initView();
    }

    public CategoryListWidget(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView();
    }

    public CategoryListWidget(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before any other method, since it creates swipeRefreshLayout,
     * conversationRecycleView and layoutManager.
     */
    public void initView() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tc, null);
        // Clearing first means a repeated call leaves one inflated tree instead of stacking
        // copies. The tree was inflated without a parent, so its size comes from the params given
        // here.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout = findViewById(R.id.bfg);
        swipeRefreshLayout.setSoundEffectsEnabled(true);
        // The header starts white on a transparent background, and setForegroundColor can recolor
        // it later.
        TBRefreshHeader refreshHeader = new TBOldRefreshHeader(getContext());
        refreshHeader.setBackgroundColor(Color.TRANSPARENT);
        refreshHeader.setRefreshTipColor(Color.WHITE);
        ((RefreshHeadView) refreshHeader.getRefreshView()).setRefreshViewColor(Color.WHITE);
        swipeRefreshLayout.setHeaderView(refreshHeader);
        swipeRefreshLayout.enablePullRefresh(true);
        swipeRefreshLayout.setDragRate(0.3f);

        swipeRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on before the event fires and stays on until
                // completeRefresh is called.
                swipeRefreshLayout.setRefreshing(true);
                if (null != mListEventListener) {
                    conversationRecycleView.setVisibility(VISIBLE);
                    BubbleEvent e = new BubbleEvent("event.message.category.refresh");
                    mListEventListener.onEvent(e);
                }
            }

            @Override
            public void onPullDistance(int distance) {
                if (null != mListEventListener) {
                    // The distance goes both into the event's own argument and under the key
                    // distance in data, so a receiver may read either.
                    BubbleEvent e = new BubbleEvent("event.message.category.refresh.pull.distance", distance);
                    Map map = new HashMap(1);
                    map.put("distance", distance);
                    e.data = map;
                    mListEventListener.onEvent(e);
                }
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState) {

            }
        });

        swipeRefreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more spinner stays on until completeLoadMore is called.
                swipeRefreshLayout.setLoadMore(true);
                //GONE的列表出现的"粗暴"做法,但是数据加载行为是一次性的怎么办
                if (null != mListEventListener) {
                    conversationRecycleView.setVisibility(VISIBLE);
                    BubbleEvent e = new BubbleEvent("event.message.category.loadmore");
                    mListEventListener.onEvent(e);
                }
            }

            @Override
            public void onPushDistance(int distance) {
                if (null != mListEventListener) {
                    // Mirrors onPullDistance, under a separate event name for the push direction.
                    BubbleEvent e = new BubbleEvent("event.message.category.refresh.push.distance", distance);
                    Map map = new HashMap(1);
                    map.put("distance", distance);
                    e.data = map;
                    mListEventListener.onEvent(e);
                }
            }

            @Override
            public void onLoadMoreStateChanged(TBLoadMoreFooter.LoadMoreState oldState, TBLoadMoreFooter.LoadMoreState newState) {

            }
        });

        conversationRecycleView = findViewById(R.id.uy);
        // A cache size of zero sends rows scrolled off screen straight to the recycled pool, so
        // returning to them always rebinds through the adapter.
        conversationRecycleView.setItemViewCacheSize(0);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        conversationRecycleView.setLayoutManager(layoutManager);

        ConversationHeadOptimizationHelper.getInstance().setupConversationTRecyclerView(conversationRecycleView);
        conversationRecycleView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "onItemLongClick adjPosition=" + position);
                }
                if (null != mListEventListener) {
                    // The event carries the object stored on the row under R.id.au8, which is null
                    // if none was set, plus the position both as intArg0 and under the key
                    // position.
                    BubbleEvent e = new BubbleEvent("event.message.category.item.click", view.getTag(R.id.au8));
                    e.intArg0 = position;
                    Map map = new HashMap(1);
                    map.put("position", position);
                    e.data = map;
                    mListEventListener.onEvent(e);
                }
            }
        });
        conversationRecycleView.setOnItemLongClickListener(new TRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView parent, View view, int position, long id) {
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "onItemLongClick adjPosition=" + position);
                }
                if (null != mListEventListener) {
                    BubbleEvent e = new BubbleEvent("event.message.category.item.long", view.getTag(R.id.au8));
                    e.intArg0 = position;
                    Map map = new HashMap(1);
                    map.put("position", position);
                    e.data = map;
                    mListEventListener.onEvent(e);
                }
                // Returning true reports the long press as handled whether or not a listener
                // exists.
                return true;
            }
        });

        // 列表拖动中时消费按下事件
        conversationRecycleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a down that arrives while the list is still being dragged is consumed.
                // Returning true keeps it from the list's own touch handling, and all other events
                // pass through unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN && conversationRecycleView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Assigned in initView, which the constructors run, so it is non-null after construction even
     * though it is declared down here.
     */
    public LinearLayoutManager layoutManager;

    public void setDataAdapter(RecyclerView.Adapter adapter) {
        this.listAdapter = adapter;
        conversationRecycleView.setAdapter(adapter);
    }
    public ShimmerLoadingLayout mShimmerLayout;
    public AlphaAnimation alphaAnimation;

    /**
     * isShimmer is true from shimmering until stopShimmering. shimmerLastTime is when the skeleton
     * was last shown, and shimmerMinTime is the least time in milliseconds it stays up.
     */
    private boolean isShimmer = false;
    private long shimmerLastTime = 0;
    private long shimmerMinTime = 2000;

    /**
     * Built lazily on the first shimmering call, then reused with the same fade animation for
     * later cycles.
     */
    private void initShimmerView() {
        mShimmerLayout = new ShimmerLoadingLayout(getContext()) ;
        // Being clickable, the overlay takes taps itself, so rows underneath can't be clicked
        // while it shows.
        mShimmerLayout.setClickable(true);

        // Tagging is wrapped so that any failure is only logged and the skeleton still appears.
        try {
            mShimmerLayout.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        } catch (Throwable th) {
            MessageLog.e(TAG, th.toString());
        }

        //设置稳定性降级TAG
        IStableProbeProvider stabilityProbe = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        if (null != stabilityProbe) {
            mShimmerLayout.setTag(stabilityProbe.getDemoteViewTag(), "CategoryListWidget , shimmer_loading");
        }

        // Fades from fully opaque to transparent over 500 ms, speeding up toward the end.
        alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A hardware layer is held only for the length of the fade and is dropped when it
                // ends.
                mShimmerLayout.setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mShimmerLayout.setLayerType(LAYER_TYPE_NONE, null);
                // A fade cut short by a new shimmering() leaves the new skeleton up.
                if (isShimmer) {
                    return;
                }
                // Hidden and detached only when the fade completes with no new shimmering in
                // between. The next shimmering call adds it back.
                mShimmerLayout.setVisibility(GONE);
                removeView(mShimmerLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示骨架屏，直到调用stopShimmering后淡出移除
     */
    public void shimmering() {
        // Repeated calls while already shimmering are ignored and do not restart the minimum-time
        // clock.
        if (isShimmer) {
            return;
        }
        isShimmer = true;
        if (null == mShimmerLayout) {
            initShimmerView();
        }

        // Match-parent size with zero margins makes the skeleton cover the whole widget.
        ViewGroup.MarginLayoutParams shimmerlayoutLp = new ViewGroup.MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
        shimmerlayoutLp.setMargins(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(shimmerlayoutLp);
        // A view still attached from an earlier cycle has its animation cleared and is removed. It
        // is then added again as the last child, so it draws over the list.
        if (mShimmerLayout.getParent() != null) {
            mShimmerLayout.clearAnimation();
            removeView(mShimmerLayout);
        }
        addView(mShimmerLayout, lp);
        mShimmerLayout.setVisibility(VISIBLE);
        // Records the start time for the minimum-display calculation in stopShimmering.
        shimmerLastTime = System.currentTimeMillis();
    }

    public void stopShimmering() {
        // Does nothing unless a shimmering call is still active, so calling it first or twice is
        // harmless.
        if (!isShimmer) {
            return;
        }
        isShimmer = false;
        // bias is what remains of the minimum time. With 2000 ms, stopping 500 ms after showing
        // gives 1500, so the fade starts after 1600 ms. Stopping after 3000 ms gives -1000,
        // clamped to 0, so the fade starts after 100 ms.
        long bias = shimmerMinTime - (System.currentTimeMillis() - shimmerLastTime);
        bias = bias < 0 ? 0 : bias;
        if (null != mShimmerLayout) {
            mShimmerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A shimmering call during the delay sets isShimmer again, so this check skips
                    // the fade and the skeleton stays.
                    if (!isShimmer) {
                        mShimmerLayout.startAnimation(alphaAnimation);
                    }
                }
            }, 100 + bias);
        }
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Shows the list in case it was hidden, then stops the refresh spinner that onRefresh started.
     */
    public void completeRefresh() {
        conversationRecycleView.setVisibility(VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the list in case it was hidden, then stops the spinner that onLoadMore started.
     */
    public void completeLoadMore() {
        conversationRecycleView.setVisibility(VISIBLE);
        swipeRefreshLayout.setLoadMore(false);
    }

    public void enableLoadMore(boolean enable) {
        swipeRefreshLayout.enableLoadMore(enable);
    }

    /**
     * Read only when stopShimmering runs, so it affects the next stop. A value of 0 or less leaves
     * just the fixed 100 ms delay.
     */
    public void setShimmerMinShowTime(long shimmerMinTime) {
        this.shimmerMinTime = shimmerMinTime;
    }

    public void addHeaderView(View headerView) {
        conversationRecycleView.addHeaderView(headerView);
    }

    public void addHeaderView(int index, View headerView){
        conversationRecycleView.addHeaderView(index, headerView);
    }

    /**
     * The parameter is the footer view despite its name, and it is forwarded to the list as a
     * footer.
     */
    public void addFooterView(View headerView) {
        conversationRecycleView.addFooterView(headerView);
    }
}
