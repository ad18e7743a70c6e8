/*
 * Drives the v8 home screen: a two-column staggered grid that shows top-section items, followed by
 * pages of bottom-feed items. Loading begins with HomeTopDataModel. When its event succeeds with
 * items, the adapter is filled and the first bottom page is requested. Each bottom event appends
 * its items and sets mHasBottomData, which gates the endless-scroll listener's next-page requests.
 * The two onEvent methods take the events the models post through EventCenter, to which this
 * manager registers itself. A floating quick-turn button stores its scroll target in its view tag:
 * HomeResult.scrollPos to jump to recommendations, or 0 to go back to the top.
 */
package com.taobao.etao.app.home.v8;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.HomeManager;
import com.taobao.etao.app.home.dao.HomeScrollListener;
import com.taobao.etao.app.home.view.HomePtrFrameLayout;
import com.taobao.etao.app.home.view.HomeRecyclerView;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.sns.Constants;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

public class HomeManagerV8 implements HomeManager, View.OnClickListener {
    /**
     * Number of columns in the staggered grid.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Position jumped to before smooth-scrolling back to the top.
     */
    private static final int JUMP_TO = 7;
    private Activity mActivity;
    private HomePtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mContainer;
    private HomeRecyclerView mRecyclerView;
    private EtaoDraweeView mQuickTurn;
    private HomeWaterFullAdapter mAdapter;
    private RecyclerView.ItemDecoration mItemDecoration;
    private StaggeredGridLayoutManager mLayoutManager;
    private HomeTopDataModel mTopDataModel;
    private HomeBottomDataModel mBottomDataModel;
    private HomeScrollListener mHomeScrollListener;
    private AnimatorSet mQuickTurnDismiss;
    private AnimatorSet mQuickTurnShow;
    /**
     * First visible adapter position, refreshed each time scrolling stops.
     */
    private int mItemPos;
    /**
     * True only after the latest bottom page succeeded with at least one item; onLoadMore is
     * ignored while false.
     */
    private boolean mHasBottomData = false;

    public HomeManagerV8(HomeActivity context) {
        mActivity = context;
        mPtrFrameLayout = context.getPrtLayout();
        mContainer = context.getContainer();
        mRecyclerView = context.getHomeRecyclerView();
        mQuickTurn = context.getQuickTurn();
        init(context);
    }

    public void init(final HomeActivity context) {
        mAdapter = new HomeWaterFullAdapter();
        mAdapter.setEnableFooter(true);
        mItemDecoration = new HomeItemDecoration(mAdapter);
        mLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // Disables the grid's gap rearranging.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mTopDataModel = new HomeTopDataModel();
        mBottomDataModel = new HomeBottomDataModel();

        mQuickTurn.setOnClickListener(this);
        // Sets an initial target of 0 so that a click before any scroll goes back to the top.
        mQuickTurn.setTag(0);

        mQuickTurnDismiss = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.animator.home_recommand_dismiss);
        mQuickTurnShow = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.animator.home_recommand_show);
        mQuickTurnDismiss.setTarget(mQuickTurn);
        mQuickTurnShow.setTarget(mQuickTurn);

        context.getHomeRecyclerView().addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView v, int scrollState) {
                super.onScrollStateChanged(v, scrollState);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reads the first completely visible item in the first column and falls back
                    // to the first partly visible one when none is complete (-1).
                    mItemPos = mLayoutManager.findFirstCompletelyVisibleItemPositions(null)[0];
                    mItemPos = mItemPos < 0 ? mLayoutManager.findFirstVisibleItemPositions(null)[0] : mItemPos;
                    // At the very top the button fades out unless it is already transparent.
                    // Before scrollPos it targets the recommendations, and beyond that it targets
                    // the top; with scrollPos 10, stopping at 4 sets tag 10, and stopping at 12
                    // sets tag 0.
                    if (mItemPos == 0) {
                        if (Float.compare(mQuickTurn.getAlpha(), 0.0f) != 0) {
                            mQuickTurnDismiss.start();
                        }
                    } else if (mItemPos < HomeResult.scrollPos) {
                        setQuickTurn(HomeResult.scrollPos, R.drawable.home_recommand);
                    } else {
                        setQuickTurn(0, R.drawable.back_to_top);
                    }
                }
            }

            @Override
            public void onLoadMore(int b) {
                // Next pages are requested only once a non-empty bottom page has arrived, so
                // paging cannot run ahead of queryFirstPage.
                if (mBottomDataModel != null && mHasBottomData) {
                    mBottomDataModel.queryNextPage();
                }
            }
        });

        // Starts the chain: the top event triggers the first bottom page.
        mTopDataModel.queryData();
    }

    @Override
    public void registerToEventCenter() {
        // Checks first so that repeated calls do not register this manager twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void unregisterFromEventCenter() {
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void notifyRefresh() {
        // Blocks load-more until the new first bottom page arrives.
        mHasBottomData = false;
        mTopDataModel.queryData();
    }

    @Override
    public void refreshIfNeeded() {
        if (mBottomDataModel.isDataInvalid()) {
            notifyRefresh();
        }
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public CommonRecyclerAdapter getRecyclerViewAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    public void onEvent(HomeTopItemsEvent event) {
        // Ends the pull-to-refresh indicator whatever the outcome.
        mPtrFrameLayout.refreshComplete();
        // Failure and empty results return before the bottom feed is requested, so no bottom items
        // follow them.
        if (!event.isSuccess) {
            mContainer.onError(DocModel.getInstance().getString("error_network_available"));
            return;
        }

        if (event.homeResult.homeItems.size() == 0) {
            mContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
            return;
        }

        mContainer.onDataLoaded();
        mAdapter.notifyResult(true, event.homeResult.homeItems);
        mAdapter.notifyDataSetChanged();

        mBottomDataModel.queryFirstPage();
    }

    public void onEvent(HomeBottomItemsEvent event) {
        // Clears the model's loading state first, so its next query is not skipped as already
        // loading.
        mBottomDataModel.clearLoadingState();
        if (event.isSuccess) {
            // Captured before notifyResult so that the inserted range starts at the old count;
            // with 25 items and a page of 20, positions 25 to 44 are reported.
            int startPos = mAdapter.getItemCount();
            mContainer.onDataLoaded();
            mBottomDataModel.setLastData(event.homeResult.lastData);
            mBottomDataModel.setHasMore(event.homeResult.hasMore);
            // Marks the adapter finished when the server reports no more pages.
            mAdapter.setFinish(!event.homeResult.hasMore);
            mAdapter.notifyResult(false, event.homeResult.homeItems);
            mAdapter.notifyItemRangeInserted(startPos, event.homeResult.homeItems.size());
            mHasBottomData = event.homeResult.homeItems.size() > 0;
        } else {
            mHasBottomData = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always an Integer, set either by init or by setQuickTurn.
        smoothMoveToPosition((Integer) v.getTag());
    }

    /**
     * Gives the adapter position of the first attached child, or 0 when nothing is attached.
     */
    private int getFirstChildPosition() {
        final int childCount = mLayoutManager.getChildCount();
        if (childCount == 0) {
            return 0;
        }
        final View child = mLayoutManager.getChildAt(0);
        return mLayoutManager.getPosition(child);
    }

    /**
     * Gives -1 when the target lies before the first attached child or nothing is attached;
     * otherwise it gives 1.
     */
    private int calculateScrollDirectionForPosition(final int position) {
        final int childCount = mLayoutManager.getChildCount();
        if (childCount == 0) {
            return -1;
        }
        final int firstChildPos = getFirstChildPosition();
        final boolean scrollToBeginning = position < firstChildPos;
        return scrollToBeginning ? -1 : 1;
    }

    private void smoothMoveToPosition(int pos) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mActivity) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                final int direction = calculateScrollDirectionForPosition(
                        targetPosition);
                if (direction == 0) {
                    return null;
                }
                // The grid is built vertical, so the vector points along y.
                if (mLayoutManager.getOrientation() == StaggeredGridLayoutManager.HORIZONTAL) {
                    return new PointF(direction, 0);
                } else {
                    return new PointF(0, direction);
                }
            }

            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target item with the top edge when the scroll ends.
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(pos);

        if (pos == 0) {
            // With at least JUMP_TO items, the list first jumps to position 7, so the smooth
            // scroll back to 0 covers a short distance rather than the whole list.
            if (mAdapter.getItemCount() >= JUMP_TO) {
                mLayoutManager.scrollToPosition(JUMP_TO);
            }
            mLayoutManager.startSmoothScroll(smoothScroller);
            AutoUserTrack.HomePage.triggerQuickButton("BacktoTop");
        } else {
            // Places the target item TITLE_HEIGHT below the top. mHomeScrollListener must have
            // been set through setHomeScrollListener before a non-zero target is clicked.
            mLayoutManager.scrollToPositionWithOffset(pos, Constants.TITLE_HEIGHT);
            mHomeScrollListener.notifyScroll();
            // After jumping to the recommendations, the button switches to back-to-top.
            setQuickTurn(0, R.drawable.back_to_top);
            AutoUserTrack.HomePage.triggerQuickButton("Recommand");
        }
    }

    public void setHomeScrollListener(HomeScrollListener homeScrollListener) {
        mHomeScrollListener = homeScrollListener;
    }

    private void setQuickTurn(int pos, int image) {
        mQuickTurn.setImageResource(image);
        mQuickTurn.setTag(pos);
        // Plays the show animation only when the button is not already fully opaque.
        if (Float.compare(mQuickTurn.getAlpha(), 1.0f) != 0) {
            mQuickTurnShow.start();
        }
    }
}
