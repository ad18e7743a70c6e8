/*
 * Builds and manages a vertical staggered-grid list view tree: a root RelativeLayout holds a
 * pull-to-refresh container, which holds a FrameLayout with the RecyclerView and a sticky-section
 * overlay drawn above it. The Builder collects column, gap, padding, margin and refresh settings
 * and hands them to the private constructor, and createView turns them into views. Methods that
 * touch mRecycler or mStickyDecoration without a null check, such as setAdapter and
 * onSectionHeightUpdated, need createView to have run first. Later, refresh compares new settings
 * with the stored ones and rebuilds only what changed. The isReachTopEdge flag, set from outside,
 * is what the refresh container reads to decide whether the list can still scroll up.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.view.CLipRadiusHandler;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBAbsRefreshHeader;
import com.taobao.android.dinamicx.widget.recycler.refresh.TBSwipeRefreshLayout;

/**
 * Serves as the callback target for both helpers it creates: the sticky overlay reports section
 * height changes through onSectionHeightUpdated, and the refresh container asks canChildScrollUp
 * before starting a pull.
 */
public class WaterfallLayout implements IEleSectionHeightListener, TBSwipeRefreshLayout.OnChildScrollUpCallback {
    /**
     * Static and shared by every instance; when it holds an IpChange, each method passes a
     * signature string and its boxed arguments to ipc$dispatch and skips its own body, otherwise
     * the local body runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Built by onCreateLayoutManager from columnCount; refresh swaps in a new instance when the
     * column count changes.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecycler;
    /**
     * Outermost view returned by createView; it stays null until then, which is why refresh,
     * setClipRadiusHandler and getCLipRadiusHandler check it before use.
     */
    private WaterfallLayoutRelativeLayout mRoot;
    /**
     * Overlay placed in the same FrameLayout as the recycler, after it, so it draws above the
     * list.
     */
    private StickyLayout mStickyLayout;
    /**
     * Added to the recycler first in createView; onSectionHeightUpdated removes and re-adds it,
     * which moves it to the end of the decoration list.
     */
    private StickyItemDecoration mStickyDecoration;
    /**
     * Built from columnGap, leftGap, rightGap and columnCount; refresh replaces it with a new
     * instance when any of those four values changes.
     */
    private SpaceItemDecoration mSpaceDecoration;
    private TBSwipeRefreshLayout mRefreshLayout;
    /**
     * Cached so a listener set before createView can still be attached to the refresh container
     * when it is created.
     */
    private TBSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener;
    private TBSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener;
    /**
     * Cached for the same reason: createView adds it to the new recycler if it was set earlier.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Span count given to the layout manager; the default of 1 gives a single-column list.
     */
    private int columnCount = 1;
    private int columnWidth = -1;
    private int columnGap;
    private int leftGap;
    private int rightGap;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int marginLeft;
    private int marginRight;
    /**
     * Read by createView to switch pull-to-refresh on; refresh may later switch it on or off.
     */
    private boolean enablePullRefresh;
    private boolean enableLoadMore;
    private String[] refreshTips;
    private String[] loadMoreTips;
    private boolean disableBounces;
    private TBAbsRefreshHeader tbAbsRefreshHeader;

    /**
     * Public and written only from outside through setReachBottomEdge or direct access; nothing in
     * this class computes it from the scroll position.
     */
    public boolean isReachBottomEdge = false;
    /**
     * Starts true, so before any caller updates it canChildScrollUp returns false and a
     * pull-to-refresh gesture is allowed at once.
     */
    public boolean isReachTopEdge = true;

    /**
     * Only Builder.build calls this; it just copies settings, and no view exists until createView
     * is called.
     */
    private WaterfallLayout(int columnCount, int columnWidth, int columnGap, int leftGap, int rightGap,
                            int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                            int marginLeft, int marginRight, boolean enablePullRefresh, boolean enableLoadMore,
                            String[] refreshTips, String[] loadMoreTips, boolean disableBounces, TBAbsRefreshHeader tbAbsRefreshHeader) {
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.enablePullRefresh = enablePullRefresh;
        this.enableLoadMore = enableLoadMore;
        this.refreshTips = refreshTips;
        this.loadMoreTips = loadMoreTips;
        this.disableBounces = disableBounces;
        this.tbAbsRefreshHeader = tbAbsRefreshHeader;
    }

    /**
     * Applies a new full set of settings to an already built tree; each change test compares an
     * argument with the stored field, so the block that stores the new values has to stay last, or
     * every test would see equal values and skip its update.
     */
    public void refresh(int columnCount, int columnWidth, int columnGap, int leftGap, int rightGap,
                        int paddingLeft, int paddingRight, int paddingTop, int paddingBottom,
                        int marginLeft, int marginRight, boolean enablePullRefresh, boolean enableLoadMore,
                        String[] refreshTips, String[] loadMoreTips, boolean disableBounces) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (mRoot != null) {
                // A fresh MATCH_PARENT MarginLayoutParams replaces whatever params the parent had
                // assigned; for example, a change of marginLeft from 0 to 16 with marginRight
                // unchanged still writes both margins.
                if (this.marginLeft != marginLeft || this.marginRight != marginRight) {
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = marginLeft;
                    layoutParams.rightMargin = marginRight;

                    mRoot.setLayoutParams(layoutParams);
                }

                // All four sides are written together whenever any one differs, so a single
                // changed side such as paddingTop 0 to 8 resets the rest to their new values too.
                if (this.paddingLeft != paddingLeft ||
                        this.paddingBottom != paddingBottom ||
                        this.paddingRight != paddingRight ||
                        this.paddingTop != paddingTop) {
                    mRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            // Unlike createView, which only switches features on, these branches also switch them
            // off, and the tips are pushed on every call whether or not they changed.
            if (mRefreshLayout != null) {
                if (enablePullRefresh) {
                    mRefreshLayout.enablePullRefresh(true);
                } else {
                    mRefreshLayout.enablePullRefresh(false);
                }

                if (enableLoadMore) {
                    mRefreshLayout.enableLoadMore(true);
                } else {
                    mRefreshLayout.enableLoadMore(false);
                }

                mRefreshLayout.setLoadMoreTips(loadMoreTips);
                mRefreshLayout.setRefreshTips(refreshTips);
            }

            if (mRecycler != null) {
                // The decoration takes the column count as well as the gaps, so a change of
                // columnCount from 2 to 3 with the same gaps still rebuilds it; the old one is
                // removed first so only one space decoration stays attached.
                if (this.columnGap != columnGap || this.leftGap != leftGap || this.rightGap != rightGap  || this.columnCount != columnCount) {
                    mRecycler.removeItemDecoration(mSpaceDecoration);

                    mSpaceDecoration = new SpaceItemDecoration(columnGap, leftGap, rightGap, columnCount);
                    mRecycler.addItemDecoration(mSpaceDecoration);
                }

                // Both modes are set here, whereas prepareRecycler only ever sets
                // OVER_SCROLL_NEVER, so this is the only place that turns bounce back on.
                if (disableBounces) {
                    mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
                } else {
                    mRecycler.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                }

                // The field is assigned before onCreateLayoutManager because that method reads
                // columnCount; building the manager first would keep the old span count.
                if (this.columnCount != columnCount) {
                    this.columnCount = columnCount;
                    this.mLayoutManager = onCreateLayoutManager();
                    mRecycler.setLayoutManager(this.mLayoutManager);
                }
            }

            // Stored even when no views exist yet, so a later createView builds with the latest
            // settings.
            this.columnCount = columnCount;
            this.columnWidth = columnWidth;
            this.columnGap = columnGap;
            this.leftGap = leftGap;
            this.rightGap = rightGap;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
            this.paddingTop = paddingTop;
            this.paddingBottom = paddingBottom;
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
            this.enablePullRefresh = enablePullRefresh;
            this.enableLoadMore = enableLoadMore;
            this.refreshTips = refreshTips;
            this.loadMoreTips = loadMoreTips;
            this.disableBounces = disableBounces;
        } else {
            ipChange.ipc$dispatch("refresh.(IIIIIIIIIIIZZ[Ljava/lang/String;[Ljava/lang/String;Z)V", new Object[]{this, new Integer(columnCount), new Integer(columnWidth), new Integer(columnGap), new Integer(leftGap), new Integer(rightGap), new Integer(paddingLeft), new Integer(paddingRight), new Integer(paddingTop), new Integer(paddingBottom), new Integer(marginLeft), new Integer(marginRight), new Boolean(enablePullRefresh), new Boolean(enableLoadMore), refreshTips, loadMoreTips, new Boolean(disableBounces)});
        }
    }

    /**
     * Builds the tree from the inside out and returns mRoot; the recycler needs its decorations
     * and layout manager before it is added, and the sticky overlay is linked last. A second call
     * builds a new tree and repoints every field to it.
     */
    public View createView(Context context) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            mRoot = new WaterfallLayoutRelativeLayout(context);
            // shift the root up by one pixel
            mRoot.setTranslationY(-1);
            // MATCH_PARENT in both directions, with only the horizontal margins taken from
            // settings.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = marginLeft;
            layoutParams.rightMargin = marginRight;

            mRoot.setLayoutParams(layoutParams);
            mRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            mRefreshLayout = new TBSwipeRefreshLayout(context);
            // Registers this object so canChildScrollUp, driven by isReachTopEdge, decides when a
            // pull may start.
            mRefreshLayout.setOnChildScrollUpCallback(this);
            // A custom header replaces the container's own only when the Builder was given one.
            if (tbAbsRefreshHeader != null) {
                mRefreshLayout.setHeaderView(tbAbsRefreshHeader);
            }
            // Only switches features on; when the flags are false the container keeps whatever
            // state it starts with.
            if (enablePullRefresh) {
                mRefreshLayout.enablePullRefresh(true);
            }
            if (enableLoadMore) {
                mRefreshLayout.enableLoadMore(true);
            }
            // Listeners registered before createView are attached here; ones registered afterwards
            // are pushed straight to the container by their setters.
            if (pushLoadMoreListener != null) {
                mRefreshLayout.setOnPushLoadMoreListener(pushLoadMoreListener);
            }
            if (pullRefreshListener != null) {
                mRefreshLayout.setOnPullRefreshListener(pullRefreshListener);
            }

            mRefreshLayout.setLoadMoreTips(loadMoreTips);
            mRefreshLayout.setRefreshTips(refreshTips);

            RecyclerView recyclerView = new RecyclerView(context);

            // Added before the space decoration, so at first the sticky decoration is the first in
            // the recycler's list.
            mStickyDecoration = new StickyItemDecoration();
            recyclerView.addItemDecoration(mStickyDecoration);
            mSpaceDecoration = new SpaceItemDecoration(columnGap, leftGap, rightGap, columnCount);
            recyclerView.addItemDecoration(mSpaceDecoration);

            // Set here and again inside prepareRecycler, so the field already points at the new
            // recycler when later steps read it.
            mRecycler = recyclerView;

            // Creates the layout manager from the current columnCount and applies the fixed
            // recycler settings.
            prepareRecycler(recyclerView, context);
            if (onScrollListener != null) {
                mRecycler.addOnScrollListener(onScrollListener);
            }
            // The FrameLayout is the refresh container's single child and holds both the list and
            // the overlay.
            FrameLayout rec = new FrameLayout(context);
            rec.addView(recyclerView);
            mRefreshLayout.addView(rec);

            mRoot.addView(mRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Added after the recycler, so FrameLayout draws it on top; it is given the recycler
            // to follow.
            mStickyLayout = new StickyLayout(context);
            mStickyLayout.setRecyclerView(mRecycler);
            rec.addView(mStickyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Links the decoration to the overlay; the overlay in turn reports height changes back
            // to this object through onSectionHeightUpdated.
            mStickyDecoration.setSectionLayout(mStickyLayout);
            mStickyLayout.setHeightUpdateListener(this);
            return mRoot;
        }
        Object view = ipChange.ipc$dispatch("createView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        return (View) view;
    }

    /**
     * Returns the flag as last set from outside; no scroll position is read here.
     */
    public boolean isReachTop() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return isReachTopEdge;
        }
        return ((Boolean) ipChange.ipc$dispatch("isReachTop.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Like isReachTop, this only reports the stored flag.
     */
    public boolean isReachBottom() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return isReachBottomEdge;
        }
        return ((Boolean) ipChange.ipc$dispatch("isReachBottom.()Z", new Object[]{this})).booleanValue();
    }

    public void setReachBottomEdge(boolean isReachBottomEdge) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.isReachBottomEdge = isReachBottomEdge;
        } else {
            ipChange.ipc$dispatch("setReachBottomEdge.(Z)V", new Object[]{this, new Boolean(isReachBottomEdge)});
        }
    }

    /**
     * The value feeds canChildScrollUp, so setting false tells the refresh container that the list
     * can still scroll up, which holds back the pull gesture.
     */
    public void setReachTopEdge(boolean isReachTopEdge) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.isReachTopEdge = isReachTopEdge;
        } else {
            ipChange.ipc$dispatch("setReachTopEdge.(Z)V", new Object[]{this, new Boolean(isReachTopEdge)});
        }
    }

    /**
     * Null until createView or prepareRecycler has run.
     */
    public RecyclerView getRecycler() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return mRecycler;
        }
        return (RecyclerView) ipChange.ipc$dispatch("getRecycler.()Landroidx/recyclerview/widget/RecyclerView;", new Object[]{this});
    }

    /**
     * Null until createView has run.
     */
    public RelativeLayout getRoot() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return mRoot;
        }
        return (RelativeLayout) ipChange.ipc$dispatch("getRoot.()Landroid/widget/RelativeLayout;", new Object[]{this});
    }

    public TBSwipeRefreshLayout getRefreshLayout() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return mRefreshLayout;
        }
        return (TBSwipeRefreshLayout) ipChange.ipc$dispatch("getRefreshLayout.()Lcom/taobao/android/dinamicx/widget/recycler/refresh/TBSwipeRefreshLayout;", new Object[]{this});
    }

    /**
     * Needs createView first, since both fields are used without a null check; the same adapter
     * drives both the list rows and the sticky sections.
     */
    public void setAdapter(BaseStickyAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            mRecycler.setAdapter(adapter);
            mStickyDecoration.setSectionAdapter(adapter);
        } else {
            ipChange.ipc$dispatch("setAdapter.(Lcom/taobao/android/dinamicx/widget/recycler/BaseStickyAdapter;)V", new Object[]{this, adapter});
        }
    }

    /**
     * Also stores the given recycler in mRecycler, so calling it directly makes that view the one
     * every other method works on.
     */
    public void prepareRecycler(RecyclerView recyclerView, Context context) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            mRecycler = recyclerView;
            // A null animator turns off RecyclerView's item change animations.
            recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip a full relayout on such changes.
            recyclerView.setHasFixedSize(true);
            // Only sets NEVER; when disableBounces is false the recycler keeps its default mode
            // until refresh sets one.
            if (disableBounces) {
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Always a new manager, created before it is attached two lines below.
            mLayoutManager = onCreateLayoutManager();
            recyclerView.setDescendantFocusability(131072);
            recyclerView.setLayoutManager(mLayoutManager);
            // Lets items draw inside the padding area instead of being clipped at it.
            recyclerView.setClipToPadding(false);
            // Keeps the view hierarchy from saving and restoring this recycler's state, such as
            // its scroll position.
            recyclerView.setSaveEnabled(false);
            return;
        }
        ipChange.ipc$dispatch("prepareRecycler.(Landroidx/recyclerview/widget/RecyclerView;Landroid/content/Context;)V", new Object[]{this, recyclerView, context});
    }

    /**
     * Returns a new vertical manager with columnCount spans on each call and passes this object to
     * it; refresh depends on columnCount being updated before it calls this.
     */
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return new ScrollStaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL, this);
        }
        return (RecyclerView.LayoutManager) ipChange.ipc$dispatch("onCreateLayoutManager.()Landroidx/recyclerview/widget/RecyclerView$LayoutManager;", new Object[]{this});
    }

    /**
     * Removing then adding the same decoration makes RecyclerView recompute item offsets and lay
     * out again; removing first keeps only one copy in the list.
     */
    public void onSectionHeightUpdated() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            mRecycler.removeItemDecoration(mStickyDecoration);
            mRecycler.addItemDecoration(mStickyDecoration);
        } else {
            ipChange.ipc$dispatch("onSectionHeightUpdated.()V", new Object[]{this});
        }
    }

    /**
     * Does nothing before createView, since there is no container to stop.
     */
    public void stopRefresh() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        } else {
            ipChange.ipc$dispatch("stopRefresh.()V", new Object[]{this});
        }
    }

    /**
     * Uses setAutoRefreshing(true) on the container rather than setRefreshing, and does nothing
     * before createView.
     */
    public void startRefresh() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setAutoRefreshing(true);
            }
        } else {
            ipChange.ipc$dispatch("startRefresh.()V", new Object[]{this});
        }
    }

    /**
     * Stored as well as applied, so it reaches the container whether it is set before or after
     * createView.
     */
    public void setOnRefreshListener(TBSwipeRefreshLayout.OnPullRefreshListener onRefreshListener) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.pullRefreshListener = onRefreshListener;
            if (mRefreshLayout != null) {
                mRefreshLayout.setOnPullRefreshListener(onRefreshListener);
            }
        } else {
            ipChange.ipc$dispatch("setOnRefreshListener.(Lcom/taobao/android/dinamicx/widget/recycler/refresh/TBSwipeRefreshLayout$OnPullRefreshListener;)V", new Object[]{this, onRefreshListener});
        }
    }

    /**
     * Same pattern as setOnRefreshListener: stored for createView and pushed at once if the
     * container exists.
     */
    public void setOnLoadMoreListener(TBSwipeRefreshLayout.OnPushLoadMoreListener onLoadMoreListener) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.pushLoadMoreListener = onLoadMoreListener;
            if (mRefreshLayout != null) {
                mRefreshLayout.setOnPushLoadMoreListener(onLoadMoreListener);
            }
        } else {
            ipChange.ipc$dispatch("setOnLoadMoreListener.(Lcom/taobao/android/dinamicx/widget/recycler/refresh/TBSwipeRefreshLayout$OnPushLoadMoreListener;)V", new Object[]{this, onLoadMoreListener});
        }
    }

    /**
     * addOnScrollListener appends, so each call after createView adds another listener and earlier
     * ones stay attached.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onRecycleScrollListener) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.onScrollListener = onRecycleScrollListener;
            if (mRecycler != null) {
                mRecycler.addOnScrollListener(onRecycleScrollListener);
            }
        } else {
            ipChange.ipc$dispatch("setOnScrollListener.(Landroidx/recyclerview/widget/RecyclerView$OnScrollListener;)V", new Object[]{this, onRecycleScrollListener});
        }
    }

    /**
     * The inverse of isReachTopEdge; the container argument is not used. For example, with
     * isReachTopEdge true this returns false and the container may start a refresh.
     */
    public boolean canChildScrollUp(TBSwipeRefreshLayout tbSwipeRefreshLayout) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return !isReachTopEdge;
        }
        return ((Boolean) ipChange.ipc$dispatch("canChildScrollUp.(Lcom/taobao/android/dinamicx/widget/recycler/refresh/TBSwipeRefreshLayout;)Z", new Object[]{this, tbSwipeRefreshLayout})).booleanValue();
    }

    /**
     * Fluent builder: each setter stores one value and returns this; unset values keep the
     * defaults here, columnCount 1, columnWidth -1, zero for sizes, false for flags and null for
     * tips and header.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        // == column == //
        private int columnCount = 1;
        private int columnWidth = -1;
        private int columnGap;
        private int leftGap;
        private int rightGap;
        // == column == //

        // == padding == //
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;
        private int paddingBottom;
        // == padding == //

        // == margin == //
        private int marginLeft;
        private int marginRight;
        // == margin == //

        private boolean enablePullRefresh;
        private boolean enableLoadMore;
        private String[] refreshTips;
        private String[] loadMoreTips;

        private boolean disableBounces;
        private TBAbsRefreshHeader tbAbsRefreshHeader;

        public Builder() {

        }

        public Builder columnCount(int columnCount) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.columnCount = columnCount;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("columnCount.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(columnCount)});
        }

        public Builder columnWidth(int columnWidth) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.columnWidth = columnWidth;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("columnWidth.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(columnWidth)});
        }

        public Builder columnGap(int columnGap) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.columnGap = columnGap;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("columnGap.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(columnGap)});
        }

        public Builder marginLeft(int marginLeft) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.marginLeft = marginLeft;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("marginLeft.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(marginLeft)});
        }

        public Builder marginRight(int marginRight) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.marginRight = marginRight;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("marginRight.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(marginRight)});
        }

        public Builder leftGap(int leftGap) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.leftGap = leftGap;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("leftGap.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(leftGap)});
        }

        public Builder rightGap(int rightGap) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.rightGap = rightGap;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("rightGap.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(rightGap)});
        }

        public Builder paddingLeft(int paddingLeft) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.paddingLeft = paddingLeft;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("paddingLeft.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(paddingLeft)});
        }

        public Builder paddingRight(int paddingRight) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.paddingRight = paddingRight;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("paddingRight.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(paddingRight)});
        }

        public Builder paddingTop(int paddingTop) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.paddingTop = paddingTop;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("paddingTop.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(paddingTop)});
        }

        public Builder paddingBottom(int paddingBottom) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.paddingBottom = paddingBottom;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("paddingBottom.(I)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Integer(paddingBottom)});
        }

        public Builder enableLoadMore(boolean enableLoadMore) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.enableLoadMore = enableLoadMore;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("enableLoadMore.(Z)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Boolean(enableLoadMore)});
        }

        public Builder enablePullRefresh(boolean enablePullRefresh) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.enablePullRefresh = enablePullRefresh;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("enablePullRefresh.(Z)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Boolean(enablePullRefresh)});
        }

        public Builder disableBounces(boolean disableBounces) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.disableBounces = disableBounces;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("disableBounces.(Z)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, new Boolean(disableBounces)});
        }

        public Builder refreshTips(String[] refreshTips) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.refreshTips = refreshTips;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("refreshTips.([Ljava/lang/String;)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, refreshTips});
        }

        public Builder loadMoreTips(String[] loadMoreTips) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.loadMoreTips = loadMoreTips;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("loadMoreTips.([Ljava/lang/String;)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, loadMoreTips});
        }

        public Builder tbAbsRefreshHeader(TBAbsRefreshHeader tbAbsRefreshHeader) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.tbAbsRefreshHeader = tbAbsRefreshHeader;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("tbAbsRefreshHeader.(Lcom/taobao/android/dinamicx/widget/recycler/refresh/TBAbsRefreshHeader;)Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$Builder;", new Object[]{this, tbAbsRefreshHeader});
        }

        /**
         * Each call builds a new instance from the current values; the tips arrays and header are
         * passed on as the same references.
         */
        public WaterfallLayout build() {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                return new WaterfallLayout(columnCount, columnWidth, columnGap, leftGap, rightGap,
                        paddingLeft, paddingRight, paddingTop, paddingBottom, marginLeft, marginRight,
                        enablePullRefresh, enableLoadMore, refreshTips, loadMoreTips, disableBounces, tbAbsRefreshHeader);
            }
            return (WaterfallLayout) ipChange.ipc$dispatch("build.()Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout;", new Object[]{this});
        }
    }

    /**
     * Only takes effect once createView has built mRoot; before that the handler is not kept
     * anywhere.
     */
    public void setClipRadiusHandler(WaterfallLayoutClipRadiusHandler cLipRadiusHandler) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (mRoot != null) {
                mRoot.setClipRadiusHandler(cLipRadiusHandler);
            }
        } else {
            ipChange.ipc$dispatch("setClipRadiusHandler.(Lcom/taobao/android/dinamicx/widget/recycler/WaterfallLayout$WaterfallLayoutClipRadiusHandler;)V", new Object[]{this, cLipRadiusHandler});
        }
    }

    /**
     * Returns null before createView or when no handler has been set on the root.
     */
    public CLipRadiusHandler getCLipRadiusHandler() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (mRoot != null) {
                return mRoot.getCLipRadiusHandler();
            }
            return null;
        }
        return (CLipRadiusHandler) ipChange.ipc$dispatch("getCLipRadiusHandler.()Lcom/taobao/android/dinamicx/view/CLipRadiusHandler;", new Object[]{this});
    }

    /**
     * Changes only one answer of the base handler: outline clipping is reported as unsupported for
     * one device model.
     */
    public static class WaterfallLayoutClipRadiusHandler extends CLipRadiusHandler {
        public static transient volatile IpChange $ipChange;

        @Override
        public boolean isSupportClipOutline() {
            IpChange ipChange = $ipChange;
            boolean bool = true;
            if (!(ipChange instanceof IpChange)) {
                // False when the base class already says false or Build.MODEL equals the listed
                // model string; true in every other case.
                if (!super.isSupportClipOutline() || "VTR-AL00".equals(Build.MODEL)) {
                    bool = false;
                }
                return bool;
            }
            return ((Boolean) ipChange.ipc$dispatch("isSupportClipOutline.()Z", new Object[]{this})).booleanValue();
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its WaterfallLayout; it adds
     * optional rounded clipping to the normal RelativeLayout drawing.
     */
    public class WaterfallLayoutRelativeLayout extends RelativeLayout {
        public static transient volatile IpChange $ipChange;
        /**
         * Null until setClipRadiusHandler is called; while it is null, drawing goes straight to
         * the superclass.
         */
        private CLipRadiusHandler cLipRadiusHandler;

        public WaterfallLayoutRelativeLayout(Context context) {
            super(context);
        }

        public WaterfallLayoutRelativeLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public WaterfallLayoutRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setClipRadiusHandler(CLipRadiusHandler cLipRadiusHandler) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                this.cLipRadiusHandler = cLipRadiusHandler;
            } else {
                ipChange.ipc$dispatch("setClipRadiusHandler.(Lcom/taobao/android/dinamicx/view/CLipRadiusHandler;)V", new Object[]{this, cLipRadiusHandler});
            }
        }

        public CLipRadiusHandler getCLipRadiusHandler() {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                return this.cLipRadiusHandler;
            }
            return (CLipRadiusHandler) ipChange.ipc$dispatch("getCLipRadiusHandler.()Lcom/taobao/android/dinamicx/view/CLipRadiusHandler;", new Object[]{this});
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                if (cLipRadiusHandler == null) {
                    super.dispatchDraw(canvas);
                } else if (cLipRadiusHandler.isUseClipOutLine()) {
                    super.dispatchDraw(canvas);
                } else {
                    // The before and after calls must wrap super.dispatchDraw in this order so the
                    // handler's canvas changes apply to the children and are then undone.
                    cLipRadiusHandler.beforeDispatchDraw(this, canvas);
                    super.dispatchDraw(canvas);
                    cLipRadiusHandler.afterDispatchDraw(this, canvas);
                }
            } else {
                ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            }
        }
    }

}
