/*
 * Coordinates vertical nested scrolling between an outer RecyclerView, set through setRoot, and an
 * inner one, set through setCurrentChild, acting as the nested-scroll parent of the outer list. On
 * each pre-scroll from the outer list it finds where the inner list's branch sits inside the outer
 * list. Once that top equals mListHeadY, it sends the drag to the inner list first and then to the
 * outer one, and marks the distance as consumed. Each scroll it performs reports
 * SCROLL_STATE_SETTLING to the optional listener, and the end of a nested scroll reports
 * SCROLL_STATE_IDLE.
 */
package com.welsaNo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.IDXContainerWrapper;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.feature.view.TImageView;

/**
 * 当子列表滚动到顶时，开始滚动外层列表。
 */
public class RootContainer extends FrameLayout implements IDXContainerWrapper, NestedScrollingParent2 {
    private static final String TAG = "HomePageRootLayout";

    /**
     * Receives both registered lists and a RecyclerView scroll state: SETTLING after each scroll
     * this container performs, IDLE when a nested scroll stops.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(ViewGroup rootList, ViewGroup childList, int newState);
    }

    /**
     * Fixed at false, so pauseImages and resumeImages return at once.
     */
    private final boolean needImageSmoothStrategy = false;
    /**
     * Axes accepted for the running nested scroll, returned by getNestedScrollAxes and reset to 0
     * when the scroll stops.
     */
    private int mAxes;
    public RootContainer(@NonNull Context context) {
        super(context);
    }

    @Nullable
    private OnScrollListener mOnScrollListener;
    public RootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    /**
     * 头部位置的Y值
     */
    public int mListHeadY = 0;
    /**
     * Outer list, the only scroll target whose pre-scrolls are taken over.
     */
    private RecyclerView mRootList;
    /**
     * Inner list paired with the outer one; while null, pre-scrolls are never taken over.
     */
    private RecyclerView mChildList;

    @Override
    public void setTopHeight(int height) {
        // Pinned offset that onParentScrolling compares with the inner list's branch top; it
        // defaults to 0.
        this.mListHeadY = height;
    }

    @Override
    public boolean onStartNestedScroll(@Nullable View child, @NonNull View target, int axes, int type) {
        // Exact equality, so a request that also includes the horizontal axis is refused.
        return (axes == View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        this.mAxes = axes;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mAxes = 0;
        // A touch stop and a non-touch (fling) stop each trigger an IDLE report and a call to
        // resumeImages.
        if (type == ViewCompat.TYPE_TOUCH) {
            handlerScrolled();
        }
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            handlerScrolled();
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // The target took none of this step and still had distance left, so it has hit its end;
        // stopping its non-touch scroll ends the fling there.
        if (dyConsumed == 0 && dyUnconsumed != 0) {
            //外层列表已经滚到头时，滚动事件结束
            ViewCompat.stopNestedScroll(target,  ViewCompat.TYPE_NON_TOUCH);
        }

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Without an inner list there is nothing to send the drag into.
        if (mChildList == null) {
            return;
        }
        // Offset, within the outer list, of the item that holds the inner list; MAX_VALUE means
        // the inner list is not found, and then nothing is consumed.
        int headTop = getViewTop(mRootList, mChildList);
        if (headTop == Integer.MAX_VALUE) {
            return;
        }

        // Pre-scrolls from the inner list or from any other target are left alone.
        if (target == mRootList) {
            onParentScrolling(headTop, dy, consumed);
        }
    }

    /**
     * Walks up from view until the parent is ancestor and returns that child's top, so an inner
     * list inside a cell at top 240 of the outer list yields 240; reaching a null view yields
     * Integer.MAX_VALUE.
     */
    private int getViewTop(View ancestor, View view) {
        if (view == null) {
            return Integer.MAX_VALUE;
        }
        View parent = (View) view.getParent();
        if (parent == ancestor) {
            return view.getTop();
        } else {
            return getViewTop(ancestor, parent);
        }
    }

    /**
     * 嵌套滚动中
     *
     * @param headTop 头部View的Top
     * @param dy      滑动的偏移
     * @param consumed 滚动中消费量
     */
    private void onParentScrolling(int headTop, int dy, int[] consumed) {
        // Only the pinned state is handled. For any other headTop nothing is consumed, so the
        // outer list scrolls itself until the inner list's cell reaches mListHeadY; for example,
        // mListHeadY 120 and headTop 120 count as pinned.
        if (headTop == mListHeadY) {
            //悬停位置，如果dy为正，则滚动中间列表
            if (dy > 0) {
                // mChildList 可能为null
                if (mChildList != null) {
                    // Upward drag: the inner list takes it while it can, then the outer list.
                    // Setting consumed[1] keeps the outer list from also moving by dy.
                    if (mChildList.canScrollVertically(dy)) {
                        scrollBy(mChildList, dy);
                        consumed[1] = dy;
                    } else {
                        if (mRootList.canScrollVertically(dy)) {
                            scrollBy(mRootList, dy);
                            consumed[1] = dy;
                        } else {
                            // Neither list can move, so any fling is stopped.
                            ViewCompat.stopNestedScroll(mRootList,ViewCompat.TYPE_NON_TOUCH);
                        }
                    }
                    return;
                }
                ViewCompat.stopNestedScroll(mRootList,ViewCompat.TYPE_NON_TOUCH);
            } else if (dy < 0){
                // mChildList 可能为null
                if (mChildList != null ) {
                    // A downward drag goes to the inner list while it can scroll back or while its
                    // first item sits above its top inset, so the outer list stays pinned until
                    // then.
                    if(mChildList.canScrollVertically(dy) || isFirstViewReachTop()){
                        consumed[1] = dy;
                        scrollBy(mChildList, dy);
                    } else {
                        ViewCompat.stopNestedScroll(mRootList,ViewCompat.TYPE_NON_TOUCH);
                    }
                } else {
                    ViewCompat.stopNestedScroll(mRootList,ViewCompat.TYPE_NON_TOUCH);
                }
            } else {
                // A dy of 0 at the pinned position ends any fling.
                ViewCompat.stopNestedScroll(mRootList,ViewCompat.TYPE_NON_TOUCH);

            }
        }
    }

    /**
     * True only when the inner list uses a DXContainerBaseLayoutManager, position 0 is laid out,
     * and its top is above the first layout helper's marginTop plus paddingTop. For example, a
     * margin of 10 and padding of 6 give 16, so a top of 12 returns true and a top of 16 returns
     * false.
     */
    public boolean isFirstViewReachTop(){
        boolean reachTop = false;
        if (mChildList != null && mChildList.getLayoutManager() instanceof DXContainerBaseLayoutManager) {
            DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) mChildList.getLayoutManager();
            if (layoutManager != null && layoutManager.getLayoutHelpers() != null
                    && !layoutManager.getLayoutHelpers().isEmpty()) {
                int pos2Top = 0;
                MarginLayoutHelper marginHelper = layoutManager.getLayoutHelpers().get(0);
                if (marginHelper != null) {
                    pos2Top = marginHelper.getMarginTop() + marginHelper.getPaddingTop();
                }
                View view = layoutManager.findViewByPosition(0);
                //0 position 距离顶部还有 marginTop 与 paddingTop 的距离
                if (view != null && view.getTop() < pos2Top) {
                    reachTop = true;
                }
            }
        }
        return reachTop;
    }

    /**
     * Each scroll this container performs reports SETTLING and calls pauseImages right after the
     * list moves.
     */
    private void scrollBy(ViewGroup recyclerView, int dy) {
        recyclerView.scrollBy(0, dy);
        handlerScrolling();
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Flings go to FrameLayout's default handling; fling ends are caught only through
        // onNestedScroll and onStopNestedScroll.
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public int getNestedScrollAxes() {
        return mAxes;
    }

    @Override
    public void setRoot(ViewGroup rootRecyclerView) {
        // Must be a RecyclerView, or the cast throws ClassCastException.
        mRootList = (RecyclerView) rootRecyclerView;
    }

    @Override
    public void setCurrentChild(ViewGroup currentChild) {
        // A new inner list takes effect on the next pre-scroll, because the branch top is worked
        // out again each time.
        mChildList = (RecyclerView) currentChild;
    }

    private void handlerScrolling() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_SETTLING);
        }
        pauseImages();
    }

    private void handlerScrolled() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(mRootList, mChildList, RecyclerView.SCROLL_STATE_IDLE);
        }
        resumeImages();
    }

    public void resumeImages() {
        if (!needImageSmoothStrategy) {
            return;
        }
    }

    private void resume(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                resume(group.getChildAt(i));
            }
        } else if (root instanceof TImageView) {
            ImageLoadFeature feature =
                    getImageLoadFeature((TImageView) root);
            if (feature != null) {
                feature.resume();
            }
        }
    }

    public void pauseImages() {
        if (!needImageSmoothStrategy) {
            return;
        }
    }

    private void pause(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                pause(group.getChildAt(i));
            }
        } else if (root instanceof TImageView) {
            ImageLoadFeature feature =
                    getImageLoadFeature((TImageView) root);
            if (feature != null) {
                feature.pause();
            }
        }
    }

    private ImageLoadFeature getImageLoadFeature(TImageView root) {
        return (ImageLoadFeature) root
                .findFeature(ImageLoadFeature.class);
    }

}
