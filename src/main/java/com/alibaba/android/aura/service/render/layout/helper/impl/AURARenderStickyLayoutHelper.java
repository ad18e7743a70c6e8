/*
 * Builds the layout helper for a sticky component, choosing its kind from the "position" style,
 * and coordinates every sticky top and bottom helper it has built. Each helper's afterLayout hook
 * calls back into this object. Helpers are kept per side in creation order, so when one sticks,
 * its view height is added to the offsets of the helpers stacked beyond it. Once both sides have
 * settled, a single relayout is posted. While TalkBack is on, it also listens to the parent
 * RecyclerView to mark pinned views important for accessibility, and clear() resets all shared
 * state.
 */
package com.alibaba.android.aura.service.render.layout.helper.impl;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.aura.service.render.layout.helper.impl.layouthelper.AURAStickyLayoutHelper;
import com.alibaba.android.aura.util.AURATalkBackUtils;
import com.alibaba.android.ultron.ext.vlayout.LayoutManagerHelper;
import com.alibaba.android.ultron.ext.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.ultron.ext.vlayout.layout.ScrollFixLayoutHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AURARenderStickyLayoutHelper extends AbsAURARenderLayoutHelper<BaseLayoutHelper> implements View.OnLayoutChangeListener{
    
    /**
     * The list this object is registered on as layout-change listener and through
     * mOnScrollListener; fixAccessibility sets and swaps it, and clear() releases it.
     */
    private RecyclerView mParentLayout;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private Runnable mAccessibilityMakeUpRunnable;
    /**
     * Set once every offset on that side has been applied, or once the side is found to have at
     * most one helper; later fixes on that side then return at once.
     */
    private boolean mHasFinishedTopStickyOffset = false;
    private boolean mHasFinishedBottomStickyOffset = false;
    /**
     * Ensures relayoutWhenMultiStickyLayout posts its relayout at most once until clear().
     */
    private boolean mHasTriggerLayout = false;
    /**
     * Number of top helpers whose height has been pushed onto later helpers; the side is finished
     * at size - 1 because the last helper pushes nothing.
     */
    private int mTopStickyProcessCount = 0;
    /**
     * Counts afterLayout passes where a non-last top helper had no view and was not sticking; once
     * it reaches the number of top helpers, the relayout check treats the top side as done.
     */
    private int mTopUnStickyProcessCount = 0;
    /**
     * Bottom-side counterparts of the two counters above.
     */
    private int mBottomStickyProcessCount = 0;
    private int mBottomUnStickyProcessCount = 0;

    /**
     * The index in this list decides which later helpers receive a helper's height.
     */
    @NonNull
    private final List<AURAStickyLayoutHelper> mCachedStickyTopLayoutHelpers = new ArrayList<>();
    @NonNull
    private final List<AURAStickyLayoutHelper> mCachedStickyBottomLayoutHelpers = new ArrayList<>();
    /**
     * Shared by both sides, so each helper's height is applied only once even though afterLayout
     * runs on every layout pass.
     */
    @NonNull
    private final Set<AURAStickyLayoutHelper> mProcessedStickyLayoutHelpers = new HashSet<>();
    
    @NonNull
    @Override
    public BaseLayoutHelper generatorLayoutHelper(int type, @Nullable Map<String, Object> styleMap) {
        // A null map, a missing key or an empty string falls back to "top".
        String position = getStyle(styleMap, "position", "top");
        // A "floatTop" helper is never cached, so it takes no part in offset stacking or the
        // accessibility restore; only its parent listeners are set up after layout.
        if ("floatTop".equals(position)) {
            ScrollFixLayoutHelper scrollFixLayoutHelper = new ScrollFixLayoutHelper(0, 0, 0) {
                @Override
                public void afterLayout(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int firstVisibleIndex, int lastVisibleIndex, int itemCount, LayoutManagerHelper helper) {
                    super.afterLayout(recycler, state, firstVisibleIndex, lastVisibleIndex, itemCount, helper);
                    fixAccessibility(getFixedView());
                }
            };
            scrollFixLayoutHelper.setShowType(2);
            return scrollFixLayoutHelper;
        }
        
        // Any value other than "bottom", including unknown ones, sticks to the top.
        boolean stickTop = !"bottom".equals(position);
        AURAStickyLayoutHelper helper = new AURAStickyLayoutHelper(stickTop) {
            @Override
            public void afterLayout(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int firstVisibleIndex, int lastVisibleIndex, int itemCount, LayoutManagerHelper helper) {
                super.afterLayout(recycler, state, firstVisibleIndex, lastVisibleIndex, itemCount, helper);
                View view = getFixedView();
                // Both fixes run for every helper, and each ignores helpers not cached on its
                // side. They run before the relayout check because that check reads their finish
                // flags.
                fixTopStickyOffset(this, view);
                fixBottomStickyOffset(this, view);
                relayoutWhenMultiStickyLayout(view);
                fixAccessibility(view);
            }
        };
        // Caching in creation order fixes the stacking order used by the offset fixes.
        cacheLayoutHelper(stickTop, helper);
        return helper;
    }

    private void cacheLayoutHelper(boolean stickTop, AURAStickyLayoutHelper helper) {
        if (stickTop) {
            mCachedStickyTopLayoutHelpers.add(helper);
        } else {
            mCachedStickyBottomLayoutHelpers.add(helper);
        }
    }

    /**
     * Posting defers requestLayout until the current layout pass has returned, so offsets changed
     * in this pass take effect; with at most one helper per side no offsets change, so nothing is
     * posted.
     */
    public void relayoutWhenMultiStickyLayout(@Nullable final View view) {
        if (view == null) return;

        // 只触发一次，且需同时满足：
        // 1. top 和 bottom 都已结束吸顶偏移处理
        // 2. top 或 bottom 有多于 1 个吸顶布局
        boolean canTriggerLayout = !mHasTriggerLayout
                && (mHasFinishedTopStickyOffset || mTopUnStickyProcessCount >= mCachedStickyTopLayoutHelpers.size())
                && (mHasFinishedBottomStickyOffset || mBottomUnStickyProcessCount >= mCachedStickyBottomLayoutHelpers.size())
                && (mCachedStickyTopLayoutHelpers.size() > 1 || mCachedStickyBottomLayoutHelpers.size() > 1);
        if (canTriggerLayout) {
            mHasTriggerLayout = true;
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (null == view) {
                        return;
                    }
                    view.requestLayout();
                }
            });
        }
    }

    /**
     * Example with three top helpers whose views are 40 and 60 high: helper 0 sticks, so helpers 1
     * and 2 get +40; helper 1 sticks, so helper 2 gets +60, 100 in all; the count reaches 2 = size
     * - 1 and the top side is finished.
     */
    public void fixTopStickyOffset(@NonNull AURAStickyLayoutHelper layoutHelper, @Nullable View stickyView) {
        if (mHasFinishedTopStickyOffset) return;

        int size = mCachedStickyTopLayoutHelpers.size();
        // With zero or one top helper there is nothing to stack.
        if (size <= 1) {
            mHasFinishedTopStickyOffset = true;
            return;
        }

        int index = mCachedStickyTopLayoutHelpers.indexOf(layoutHelper);
        // A bottom helper passed in from the shared afterLayout hook.
        if (-1 == index) return;

        // 已经是最后一个吸顶，不用处理
        if (index == size - 1) {
            return;
        }

        if (stickyView == null) {
            // 未吸顶，计入未吸顶处理数
            if (!layoutHelper.isStickyNow()) {
                mTopUnStickyProcessCount++;
            }
            return;
        }

        // add returns false for a helper already applied, so repeated layout passes never add the
        // same height twice.
        if (!mProcessedStickyLayoutHelpers.add(layoutHelper)) return;

        for (int i = index + 1; i < size; i++) {
            AURAStickyLayoutHelper finalLayoutHelper = mCachedStickyTopLayoutHelpers.get(i);
            finalLayoutHelper.setOffset(finalLayoutHelper.getOffset() + stickyView.getHeight());
        }

        mTopStickyProcessCount++;

        // 最后一个元素处理完毕后，即结束
        int processSize = size - 1;
        if (mTopStickyProcessCount >= processSize) {
            mHasFinishedTopStickyOffset = true;
        }
    }

    /**
     * Mirrors fixTopStickyOffset in reverse order: the first bottom helper is skipped, and a later
     * helper's height is added to the offset of every helper before it.
     */
    public void fixBottomStickyOffset(@NonNull AURAStickyLayoutHelper layoutHelper, @Nullable View stickyView) {
        if (mHasFinishedBottomStickyOffset) return;

        int size = mCachedStickyBottomLayoutHelpers.size();
        if (size <= 1) {
            mHasFinishedBottomStickyOffset = true;
            return;
        }

        int index = mCachedStickyBottomLayoutHelpers.indexOf(layoutHelper);
        if (index == -1) return;

        // 已经是第一个吸底，不用处理
        if (index == 0) {
            return;
        }

        if (stickyView == null) {
            // 未吸底，计入未吸底处理数
            if (!layoutHelper.isStickyNow()) {
                mBottomUnStickyProcessCount++;
            }
            return;
        }

        if (!mProcessedStickyLayoutHelpers.add(layoutHelper)) return;

        for (int i = 0; i < index ; i++) {
            AURAStickyLayoutHelper finalLayoutHelper = mCachedStickyBottomLayoutHelpers.get(i);
            finalLayoutHelper.setOffset(finalLayoutHelper.getOffset() + stickyView.getHeight());
        }

        mBottomStickyProcessCount++;

        // 最后一个元素处理完毕后，即结束
        int processSize = size - 1;
        if (mBottomStickyProcessCount >= processSize) {
            mHasFinishedBottomStickyOffset = true;
        }
    }

    /**
     * Acts only while TalkBack is on, and re-binds only when the parent is a RecyclerView other
     * than the tracked one. Repeated passes in the same list therefore register nothing new. The
     * old list's listeners are removed first so it stops calling into this object.
     */
    public void fixAccessibility(@Nullable View view) {
        if (null == view) return;
        if (!AURATalkBackUtils.isTalkBackOpen(view.getContext())) return;

        ViewParent viewParent = view.getParent();

        // 只处理了recyclerview里的吸顶，start
        if (mParentLayout != viewParent && viewParent instanceof RecyclerView) {
            if (mParentLayout != null) {
                mParentLayout.removeOnLayoutChangeListener(this);
                if (mOnScrollListener != null) {
                    mParentLayout.removeOnScrollListener(mOnScrollListener);
                }
            }
            mParentLayout = (RecyclerView) viewParent;
            mParentLayout.addOnLayoutChangeListener(this);

            // Also drops the previous scroll listener from the new list in case it was already
            // registered there.
            if (mOnScrollListener != null) {
                mParentLayout.removeOnScrollListener(mOnScrollListener);
            }
            mOnScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Only the idle state schedules the restore, so dragging and settling queue no
                    // work.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        makeUpStickyLayoutAccessibilityWhenScroll(recyclerView);
                    }
                }
            };
            mParentLayout.addOnScrollListener(mOnScrollListener);
        }
        // 只处理了recyclerview里的吸顶，end
    }

    /**
     * 滑动停止后延迟恢复吸顶/吸底布局的无障碍可见性
     */
    public void makeUpStickyLayoutAccessibilityWhenScroll(@NonNull RecyclerView recyclerView) {
        // Cancelling the pending restore means a burst of idle events leads to one run, 250 ms
        // after the last.
        if (mAccessibilityMakeUpRunnable != null) {
            recyclerView.removeCallbacks(mAccessibilityMakeUpRunnable);
        }
        mAccessibilityMakeUpRunnable = new Runnable() {
            @Override
            public void run() {
                makeStickyLayoutAccessibilityYes();
            }
        };

        recyclerView.postDelayed(mAccessibilityMakeUpRunnable, 250);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any layout of the parent list restores the flag at once, without the scroll delay.
        makeStickyLayoutAccessibilityYes();
    }

    /**
     * Helpers without a fixed view are skipped.
     */
    public void makeStickyLayoutAccessibilityYes() {
        // 将所有缓存的吸顶/吸底 fixedView 设为 IMPORTANT_FOR_ACCESSIBILITY_YES
        for (AURAStickyLayoutHelper layoutHelper : mCachedStickyTopLayoutHelpers) {
            View view = layoutHelper.getFixedView();
            if (view == null) {
                continue;
            }
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        for (AURAStickyLayoutHelper layoutHelper : mCachedStickyBottomLayoutHelpers) {
            View view = layoutHelper.getFixedView();
            if (view == null) {
                continue;
            }
            ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void clear() {
        // Resetting counters, flags and caches lets the next round of generatorLayoutHelper calls
        // restart offset stacking from zero. The listeners and pending restore are also detached
        // from the tracked list.
        super.clear();
        
        mHasTriggerLayout = false;
        mTopUnStickyProcessCount = 0;
        mBottomUnStickyProcessCount = 0;
        mTopStickyProcessCount = 0;
        mBottomStickyProcessCount = 0;
        mHasFinishedTopStickyOffset = false;
        mHasFinishedBottomStickyOffset = false;

        mCachedStickyTopLayoutHelpers.clear();
        mCachedStickyBottomLayoutHelpers.clear();
        mProcessedStickyLayoutHelpers.clear();

        if (mParentLayout != null) {
            mParentLayout.removeOnLayoutChangeListener(this);
            if (mOnScrollListener != null) {
                mParentLayout.removeOnScrollListener(mOnScrollListener);
            }
            if (mAccessibilityMakeUpRunnable != null) {
                mParentLayout.removeCallbacks(mAccessibilityMakeUpRunnable);
            }
            mParentLayout = null;
        }
    }

    @Override
    public boolean isSupportOnlyOneItem() {
        return true;
    }

    @NonNull
    @Override
    public String layoutType() {
        return "sticky";
    }
}
