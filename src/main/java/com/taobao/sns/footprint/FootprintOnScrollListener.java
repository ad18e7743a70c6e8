/*
 * Drives a fixed date header above a three-column staggered footprint grid from scroll events, and
 * loads the next page when the endless-scroll base asks for it. With no vertical movement it shows
 * the header for the topmost visible item. While scrolling it pushes the header up as the next
 * date header nears the top, and swaps its content when the nearest earlier date header changes.
 * The header's tag holds the position it currently shows and mStickyHeaderHeight caches its
 * measured height. The dy == 0 path must run first to set that tag.
 */
package com.taobao.sns.footprint;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import java.util.List;

public class FootprintOnScrollListener extends EndlessRecyclerOnScrollListener {
    public static final int COLUMN_SPAN = 3;
    /**
     * Sized to COLUMN_SPAN because StaggeredGridLayoutManager fills one entry per span and needs
     * an array at least that long.
     */
    public int[] mFirstVisiblePos = new int[3];
    public int[] mLastVisiblePos = new int[3];
    private FootprintAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutmanager;
    private FixedHeaderDeleteContainer mHeaderDeleteContainer;
    private LinearLayout mFixedDate;
    /**
     * Last item pushed into the header; updateDateInfo(null) leaves it unchanged.
     */
    private FootprintDataModel.FootprintItem mCurrentTopItem;

    public FootprintDataModel.FootprintItem getCurrentItem(){
        return mCurrentTopItem;
    }

    public FootprintOnScrollListener(FixedHeaderDeleteContainer footprintHeaderItem,
                                     StaggeredGridLayoutManager staggeredGridLayoutManager,
                                     FootprintAdapter footprintAdapter) {
        super(staggeredGridLayoutManager);
        this.mLayoutmanager = staggeredGridLayoutManager;
        this.mHeaderDeleteContainer = footprintHeaderItem;

        //这个header已经被包含在了mHeaderDeleteContainer
        mFixedDate = mHeaderDeleteContainer.getFixedHeader();
        mAdapter = footprintAdapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //重新布局
            mLayoutmanager.invalidateSpanAssignments();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //没有垂直滚动时（例如第一次显示），按最上方可见item更新sticky header
        if (dy == 0) {
            mLayoutmanager.findFirstVisibleItemPositions(mFirstVisiblePos);
            int topVisiblePos = FootprintUtils.getMinVisablePosition(mFirstVisiblePos);
            //参考recyclerview的方法findFirstVisibleItemPosition如果没有itemView，返回RecyclerView#NO_POSITION(-1)
            if (topVisiblePos < 0) return;

            List<FootprintDataModel.FootprintItem> items = mAdapter.getItems();
            // A top position past the end of the adapter list, or an empty list, hides the header
            // instead of indexing out of range.
            boolean shouldShow = (!items.isEmpty() && topVisiblePos < items.size());
            FootprintDataModel.FootprintItem currentTopItem = shouldShow ? items.get(topVisiblePos) : null;
            updateDateInfo(currentTopItem);

            //更新当前位置用作标记
            mFixedDate.setTag(topVisiblePos);
            //更新当前高度
            mStickyHeaderHeight = mFixedDate.getMeasuredHeight();
        }

        //滚动时候继续判断
        else if (dy != 0) {
            //如果进行了滚动操作,就把标题显示出来
            mFixedDate.setVisibility(View.VISIBLE);
            mLayoutmanager.findFirstVisibleItemPositions(mFirstVisiblePos);
            int topVisiblePos = FootprintUtils.getMinVisablePosition(mFirstVisiblePos);

            mLayoutmanager.findLastVisibleItemPositions(mLastVisiblePos);
            int bottomVisiblePos = FootprintUtils.getMaxVisablePosition(mLastVisiblePos);

            //没有可见item时不处理
            if (topVisiblePos < 0) {
                return;
            }

            //查询最近的header2
            int recentMinValue = FootprintUtils.findRecentMinValue(FootprintDataModel.getInstance().getDateItemSize(), topVisiblePos);
            //查询最近的header3
            int recentMaxValue = FootprintUtils.findRecentMaxValue(FootprintDataModel.getInstance().getDateItemSize(), topVisiblePos);

            //第一步滚动动画交给header3处理
            if (recentMaxValue != Integer.MIN_VALUE && recentMaxValue != topVisiblePos && recentMaxValue <= bottomVisiblePos) {
                //下一个日期header接近顶部时，把固定header顶上去
                View topItemView = mLayoutmanager.findViewByPosition(recentMaxValue);
                if (topItemView != null) {
                    float top = topItemView.getY();
                    if (top <= mStickyHeaderHeight) {
                        // Example: header height 60 and next header at y = 20 gives scrollTo(0,
                        // 40), sliding the fixed header 40 px up so it appears pushed away.
                        mFixedDate.scrollTo(0, (int) (mStickyHeaderHeight - top));
                    } else {
                        //检测到恢复到默认位置了
                        mFixedDate.scrollTo(0, 0);
                    }
                }
            }

            //确保它不是默认值
            if (recentMinValue != Integer.MIN_VALUE && recentMinValue >= 0) {
                // A null tag means the dy == 0 pass never ran; returning also avoids unboxing null
                // on the next line.
                if (mFixedDate.getTag() == null) {
                    return;
                }

                if ((Integer) mFixedDate.getTag() != recentMinValue) {
                    // The header is only refreshed when the nearest earlier date position differs
                    // from the tagged one, so each date change costs one refresh.
                    mCurrentTopItem = mAdapter.getItems().get(recentMinValue);
                    mHeaderDeleteContainer.refresh(mCurrentTopItem);
                    //向上滑动时复原固定header的位置
                    if (dy > 0) {
                        mFixedDate.setVisibility(View.VISIBLE);
                        mFixedDate.scrollTo(0, 0);
                    }

                    mFixedDate.setTag(recentMinValue);
                    mStickyHeaderHeight = mFixedDate.getMeasuredHeight();
                }
            }
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Paging is delegated to the data model; currentPage is not used here.
        FootprintDataModel.getInstance().queryNextPage();
    }

    /**
     * Updated on every header refresh; it is the threshold for the push-up offset.
     */
    private int mStickyHeaderHeight;

    public void updateDateInfo(FootprintDataModel.FootprintItem currentTopItem) {
        if (currentTopItem != null) {
            mCurrentTopItem = currentTopItem;
            mHeaderDeleteContainer.refresh(currentTopItem);
            mFixedDate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the header keeps its space and measured height.
            mFixedDate.setVisibility(View.INVISIBLE);
        }
    }
}
