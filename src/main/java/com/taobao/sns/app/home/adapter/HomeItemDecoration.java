/*
 * Sets the spacing around each home-feed row based on the data item at that position. Every row
 * gets a DP_10 top gap by default, which drops to zero at the list top or when the row follows a
 * related row, judged by the previous item's view class. Rebate items instead get a gap that
 * depends on their index among items of that type, plus side margins that set them as two columns.
 * No bottom gap is added, and other rows get no side gaps.
 */
package com.taobao.sns.app.home.adapter;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.sns.Constants;
import com.taobao.sns.app.home.items.ItemForActivityList;
import com.taobao.sns.app.home.items.ItemForActivityListCatMore;
import com.taobao.sns.app.home.items.ItemForActivityListMore;
import com.taobao.sns.app.home.items.ItemForBanner;
import com.taobao.sns.app.home.items.ItemForCircleNav;
import com.taobao.sns.app.home.items.ItemForRebateItem;
import com.taobao.sns.app.home.items.ItemForWordLink;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.app.home.viewholder.ViewForActivityList;
import com.taobao.sns.app.home.viewholder.ViewForActivityListInfo;
import com.taobao.sns.app.home.viewholder.ViewForBanner;
import com.taobao.sns.app.home.viewholder.ViewForCircleNav;
import com.taobao.sns.app.home.viewholder.ViewForNewUser;

import in.srain.cube.views.list.CubeRecyclerViewAdapter;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The same adapter the RecyclerView uses, so an item position maps to the same ItemWrapper
     * here.
     */
    private CubeRecyclerViewAdapter<ItemWrapper> mAdapter;

    public HomeItemDecoration(CubeRecyclerViewAdapter<ItemWrapper> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        ItemWrapper wrapper = mAdapter.getDataItem(itemPosition);
        // A position with no data item leaves outRect unchanged.
        if (wrapper != null) {
            int top = Constants.DP_10;
            final int left = 0;
            final int right = 0;
            final int bottom = 0;
            // A banner at position 0 sits flush with the top of the list.
            if (itemPosition == 0
                    && wrapper.item instanceof ItemForBanner) {    // 首条数据是banner
                top = 0;
            }
            if (wrapper.item instanceof ItemForCircleNav) { // 正金刚区
                // getPrevViewTypeInfo describes the row just before this one; when it is null, the
                // default DP_10 gap stays.
                ItemWrapper.ViewTypeInfo viewTypeInfo = wrapper.getPrevViewTypeInfo();
                if (viewTypeInfo != null && viewTypeInfo.viewClass == ViewForBanner.class) {    // 上一个是banner
                    top = 0;
                }
            }
            if (wrapper.item instanceof ItemForWordLink) {  // 文字链
                ItemWrapper.ViewTypeInfo viewTypeInfo = wrapper.getPrevViewTypeInfo();
                if (viewTypeInfo != null && (
                        viewTypeInfo.viewClass == ViewForBanner.class
                        || viewTypeInfo.viewClass == ViewForCircleNav.class
                        || viewTypeInfo.viewClass == ViewForNewUser.class)) {   // 上一个是banner 或 正金刚区 或 新用户引导
                    top = 0;
                }
            }
            if (wrapper.item instanceof ItemForActivityList) {  // 首页内活动
                ItemWrapper.ViewTypeInfo viewTypeInfo = wrapper.getPrevViewTypeInfo();
                if (viewTypeInfo != null && (
                        viewTypeInfo.viewClass == ViewForActivityListInfo.class
                        || viewTypeInfo.viewClass == ViewForActivityList.class)) {   // 上一个是首页活动信息 或 首页活动
                    top = 0;
                }
            }
            if (wrapper.item instanceof ItemForActivityListMore) {  // 更多
                ItemWrapper.ViewTypeInfo viewTypeInfo = wrapper.getPrevViewTypeInfo();
                if (viewTypeInfo != null && viewTypeInfo.viewClass == ViewForActivityList.class) {   // 上一个是首页活动
                    top = 0;
                }
            }
            if (wrapper.item instanceof ItemForActivityListCatMore) {  //分类更多
                ItemWrapper.ViewTypeInfo viewTypeInfo = wrapper.getPrevViewTypeInfo();
                if (viewTypeInfo != null && viewTypeInfo.viewClass == ViewForActivityList.class) {   // 上一个是首页活动
                    top = 0;
                }
            }
            // This runs after the earlier rules, so rebate items use only this rule. The first two
            // of the type (index 0 and 1) get DP_10 and later ones get DP_4; for example, index 2
            // gets DP_4.
            if (wrapper.item instanceof ItemForRebateItem) {    // 被推时淘宝商品
                if (wrapper.getIndexInSameTypeList() < 2) { //淘宝前两条
                    top = Constants.DP_10;
                } else {
                    top = Constants.DP_4;
                }
            }
            if (wrapper.item instanceof ItemForRebateItem) {
                // An even index is the left column, with the list margin on its outer left and
                // DP_2 toward its neighbour. An odd index mirrors this, so the gap between a pair
                // is DP_2 + DP_2.
                if (wrapper.getIndexInSameTypeList() % 2 == 0) { //第一列
                    outRect.set(Constants.SIZE_LIST_MARGIN, top, Constants.DP_2, bottom);
                } else {
                    outRect.set(Constants.DP_2, top, Constants.SIZE_LIST_MARGIN, bottom);
                }
            } else {
                // Every other item gets only the computed top gap.
                outRect.set(left, top, right, bottom);
            }
        }
    }
}
