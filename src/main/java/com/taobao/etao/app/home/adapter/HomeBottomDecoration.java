/*
 * Gives each grid item its margins from its view type: most items get side and top spacing, types
 * listed in mHolderList run edge to edge, and rebate_item cells sit in pairs with a narrow gap.
 * Rebate margins depend on a running count of consecutive rebate cells, so they are computed once
 * per position and cached for later layouts.
 */
package com.taobao.etao.app.home.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.sns.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomDecoration extends RecyclerView.ItemDecoration {

    /**
     * View type names whose items get no left or right margin.
     */
    public static List<String> mHolderList = new ArrayList<>();

    private HomeBottomRecyclerAdapter mAdapter;
    /**
     * Counts consecutive rebate_item cells since the last other type; even counts fall in a row's
     * first column and odd counts in its second.
     */
    private int mRebateTotal = 0;
    private int mLeftMargin = LocalDisplay.dp2px(8);
    private int mRebateMargin = LocalDisplay.dp2px(4);
    private int mTopMargin = LocalDisplay.dp2px(12);
    private SparseArray<MarginInfo> mSparseArray;

    static {

        mHolderList.add("sheng_activity_single_brand_variant");
        mHolderList.add("sheng_activity_single_brand_variant_1");
        mHolderList.add("sheng_activity_multi_brand_variant");
        mHolderList.add("sheng_activity_multi_brand_variant_1");
        mHolderList.add("rebate_activity_variant");
        mHolderList.add("rebate_activity_variant_1");
        mHolderList.add("super_coupon_activity");
        mHolderList.add("super_coupon_activity_1");

    }

    public HomeBottomDecoration(HomeBottomRecyclerAdapter adapter) {
        mAdapter = adapter;
        mSparseArray = new SparseArray<>();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos  = parent.getChildPosition(view);
        int type = mAdapter.getItemViewType(pos);
        int preType = mAdapter.getItemViewType(pos - 1);
        String typeStr = HomeItemInfo.findViewTypeStr(type);
        HomeItemInfo.findViewTypeStr(preType);

        int top = mTopMargin;
        int left  = mLeftMargin;
        int right = mLeftMargin;

        if(!TextUtils.isEmpty(typeStr) && !TextUtils.equals(typeStr, "rebate_item")) {
            mRebateTotal = 0;
        }

        // Position 0 starts a fresh pass, resetting the count and dropping all cached margins.
        if(pos == 0) {
            mRebateTotal = 0;
            mSparseArray.clear();
        }

        if(!TextUtils.isEmpty(typeStr) && mHolderList.contains(typeStr)) {
            left  = 0;
            right = 0;
        }

        // Items of view type 9999 get no top margin.
        if(type == 9999) {
            top = 0;
        }

        // Only rebate items are cached, so a rebate cell that is laid out again reuses its first
        // margins instead of moving the count on.
        MarginInfo marginInfo = mSparseArray.get(pos);
        if(marginInfo == null) {

            if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "rebate_item")) {
                // Example with 8 dp sides, 4 dp gap and 12 dp top: count 0 gets top 12, left 8,
                // right 4; count 1 gets top 12, left 0, right 8; count 2 gets top 4, left 8, right
                // 4.
                if(mRebateTotal == 0 || mRebateTotal == 1) {
                    top = mTopMargin;
                }
                else {
                    top = mRebateMargin;
                }

                if(mRebateTotal % 2 == 0) {
                    right = mRebateMargin;
                } else {
                    left = 0;
                }
                mRebateTotal++;

                marginInfo = new MarginInfo(left, top, right, 0);
                mSparseArray.append(pos, marginInfo);
            }

            outRect.set(left, top, right, 0);
        } else {
            outRect.set(marginInfo.left, marginInfo.top, marginInfo.right, marginInfo.bottom);
        }
    }

    public static class MarginInfo {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public MarginInfo(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

}
