/*
 * Answers whether a RecyclerView has reached the start or end of its content along its layout
 * axis, so that a scroll delta past that edge can be passed on. The adapter and layout manager
 * give the first and last visible positions, and the orientation picks which edge test applies.
 * The matching attached child's edge, with its padding added, is then compared with the view's
 * bounds. LinearLayoutManager and StaggeredGridLayoutManager are handled; any other layout manager
 * gives positions of -1 and vertical orientation. No state is kept.
 */
package com.taobao.nestedscroll.recyclerview.helper;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 检查到底到最底部没有
 */
public class RecyclerViewHelper {
    /**
     * Only the edge the scroll moves toward is checked: positive dy needs the last item fully
     * shown and negative dy needs the first. A dy of 0 always gives false.
     */
    public static boolean isNeededToDeliverOverPixels(RecyclerView recyclerView, int dy) {
        if (dy > 0 && isLastItemTotallyVisible(recyclerView)) {
            return true;
        } else if (dy < 0 && isFirstItemTotallyVisible(recyclerView)) {
            return true;
        }
        return false;
    }

    /**
     * A null view gives false, while a missing or empty adapter counts as being at the start.
     */
    public static boolean isFirstItemTotallyVisible(RecyclerView recyclerView) {
        boolean isFirstItemTotallyVisible = false;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                isFirstItemTotallyVisible = true;
            } else {
                int firstVisibleItemPosition = findFirstVisibleItemPosition(recyclerView);
                // -1 means nothing is visible, and any position above 0 means item 0 has scrolled
                // off, so neither case can be at the start.
                if (firstVisibleItemPosition == -1 || firstVisibleItemPosition > 0) {
                    return false;
                }

                int orientation = getLayoutOrientation(recyclerView);
                // Only position 0 gets this far, and it is used directly as child index 0. An
                // orientation that is neither HORIZONTAL nor VERTICAL leaves the result false.
                switch (orientation) {
                    case RecyclerView.HORIZONTAL:
                        isFirstItemTotallyVisible =
                                isChildLeftVisible(recyclerView, firstVisibleItemPosition);
                        break;
                    case RecyclerView.VERTICAL:
                        isFirstItemTotallyVisible =
                                isChildTopVisible(recyclerView, firstVisibleItemPosition);
                        break;
                }
            }
        }
        return isFirstItemTotallyVisible;
    }

    /**
     * Returns -1 for a null view, a null or unknown layout manager, zero spans, or spans that all
     * report no visible item.
     */
    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        int firstVisibleItemPosition = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the first instanceof already
            // covers it and the cast holds.
            if (layoutManager instanceof LinearLayoutManager ||
                    layoutManager instanceof GridLayoutManager) {
                firstVisibleItemPosition =
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                if (spanCount > 0) {
                    int[] positions = new int[spanCount];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);

                    // Takes the smallest position over all spans. Example: {5, 3, 7} gives 3. A -1
                    // from a span with no visible item is skipped.
                    int firstVisibleItemPositionTemp = Integer.MAX_VALUE;
                    for (int position : positions) {
                        if (position >= 0 && position < firstVisibleItemPositionTemp) {
                            firstVisibleItemPositionTemp = position;
                        }
                    }
                    // MAX_VALUE still in place means every span reported -1, so the result stays
                    // -1.
                    if (firstVisibleItemPositionTemp != Integer.MAX_VALUE) {
                        firstVisibleItemPosition = firstVisibleItemPositionTemp;
                    }

                }
            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * Falls back to VERTICAL when the view is null or the layout manager is null or of another
     * type.
     */
    public static int getLayoutOrientation(RecyclerView recyclerView) {
        int orientation = RecyclerView.VERTICAL;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager ||
                    layoutManager instanceof GridLayoutManager) {
                orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            }
        }
        return orientation;
    }

    /**
     * pos is an index among the attached children. The child's top plus its own top padding must
     * be at or below 0: a top of -5 with padding 8 gives 3, which counts as visible. An index with
     * no child gives null and so false.
     */
    private static boolean isChildTopVisible(RecyclerView recyclerView, int pos) {

        boolean isChildTopVisible = false;
        if (recyclerView != null) {
            View child = recyclerView.getChildAt(pos);
            if (child != null) {
                isChildTopVisible =
                        child.getTop() + child.getPaddingTop() >= 0;
            }
        }
        return isChildTopVisible;
    }

    /**
     * The horizontal form of the top check, using the left edge and left padding.
     */
    private static boolean isChildLeftVisible(RecyclerView recyclerView, int pos) {

        boolean isChildLeftVisible = false;
        if (recyclerView != null) {
            View child = recyclerView.getChildAt(pos);
            if (child != null) {
                isChildLeftVisible =
                        child.getLeft() + child.getPaddingLeft() >= 0;
            }
        }
        return isChildLeftVisible;
    }

    /**
     * Mirrors the first-item check: an empty or missing adapter counts as being at the end, and
     * otherwise the last adapter position must be visible and its child must fit inside the view.
     */
    public static boolean isLastItemTotallyVisible(RecyclerView recyclerView) {

        boolean isLastItemTotallyVisible = false;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                isLastItemTotallyVisible = true;
            } else {
                int lastItemPosition = adapter.getItemCount() - 1;
                int lastVisibleItemPosition = findLastVisibleItemPosition(recyclerView);
                // With 20 items and a last visible position of 17, 17 < 19 gives false without
                // looking at any view.
                if (lastVisibleItemPosition == -1 || lastVisibleItemPosition < lastItemPosition) {
                    return false;
                }

                int firstVisibleItemPosition = findFirstVisibleItemPosition(recyclerView);
                // Turns the last adapter position into a child index by subtracting the first
                // visible position: first 15 and last 19 gives child 4.
                int pos = lastVisibleItemPosition - firstVisibleItemPosition;

                int orientation = getLayoutOrientation(recyclerView);
                switch (orientation) {
                    case RecyclerView.HORIZONTAL:
                        isLastItemTotallyVisible =
                                isChildRightVisible(recyclerView, pos);
                        break;
                    case RecyclerView.VERTICAL:
                        isLastItemTotallyVisible =
                                isChildBottomVisible(recyclerView, pos);
                        break;
                }
            }
        }
        return isLastItemTotallyVisible;
    }

    /**
     * Takes the largest position over all spans, so {18, 19, -1} gives 19.
     */
    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager ||
                    layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition =
                        ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                if (spanCount > 0) {
                    int[] positions = new int[spanCount];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(positions);

                    // Starting at -1 means a span that reports -1 never changes the value, and if
                    // all spans report -1 the result stays -1.
                    int lastVisibleItemPositionTemp = -1;
                    for (int position : positions) {
                        if (position > lastVisibleItemPositionTemp) {
                            lastVisibleItemPositionTemp = position;
                        }
                    }
                    if (lastVisibleItemPositionTemp != -1) {
                        lastVisibleItemPosition = lastVisibleItemPositionTemp;
                    }
                }
            }
        }
        return lastVisibleItemPosition;
    }

    /**
     * Bottom plus bottom padding must fit within the height. With a height of 800 and a bottom of
     * 790, padding 8 gives 798 and fits, while padding 12 gives 802 and does not.
     */
    private static boolean isChildBottomVisible(RecyclerView recyclerView, int pos) {
        boolean isChildBottomVisible = false;
        if (recyclerView != null) {
            View child = recyclerView.getChildAt(pos);
            if (child != null) {
                isChildBottomVisible =
                        child.getBottom() + child.getPaddingBottom() <= recyclerView.getHeight();
            }
        }
        return isChildBottomVisible;
    }

    /**
     * The horizontal form of the bottom check: right plus right padding must fit within the width.
     */
    private static boolean isChildRightVisible(RecyclerView recyclerView, int pos) {

        boolean isChildRightVisible = false;
        if (recyclerView != null) {
            View child = recyclerView.getChildAt(pos);
            if (child != null) {
                isChildRightVisible =
                        child.getRight() + child.getPaddingRight() <= recyclerView.getWidth();
            }
        }
        return isChildRightVisible;
    }

}
