/*
 * Computes RecyclerView item offsets from the view type each position has in
 * CommonRecyclerAdapter, as looked up through CommonItemInfo. Results are cached per adapter
 * position in a SparseArray of MarginInfo and reused while the type at that position stays the
 * same. The cache is cleared whenever position 0 is measured. Items whose spanSize is not 20 take
 * alternating right gaps, and each one reads its parity from the cached entry of the position
 * before it. That ordering only works when offsets are requested from top to bottom, so earlier
 * positions are cached first.
 */
package com.taobao.etao.common.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class CommonDecoration extends RecyclerView.ItemDecoration {

    private int mMargin;
    private int mLeftMargin;
    private int mSinglePitMargin;
    private CommonRecyclerAdapter mAdapter;
    private SparseArray<MarginInfo> mSparseArray;

    public CommonDecoration(CommonRecyclerAdapter adapter) {
        this.mAdapter = adapter;
        this.mMargin = LocalDisplay.dp2px(8);
        this.mLeftMargin = LocalDisplay.dp2px(8);
        this.mSinglePitMargin = LocalDisplay.dp2px(4);
        this.mSparseArray = new SparseArray<MarginInfo>();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildPosition(view);
        int currentType = this.mAdapter.getItemViewType(position);
        int previousType = this.mAdapter.getItemViewType(position - 1);
        String currentViewType = CommonItemInfo.findViewTypeStr(currentType);
        CommonItemInfo.findViewTypeStr(previousType);
        CommonItemInfo info = CommonItemInfo.findItemInfo(currentType);
        // Types unknown to CommonItemInfo keep the zero offsets set by the super call, and are not
        // cached.
        if (info == null) {
            return;
        }
        if(position == 0){
            // Measuring the first position starts a fresh pass, so offsets cached from an earlier
            // data set are dropped.
            mSparseArray.clear();
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // reuse the cached offsets while the item at this position keeps its view type
        MarginInfo param = mSparseArray.get(position);
        if(param != null && param.viewType == info.viewType){
            left = param.left;
            top = param.top;
            right = param.right;
            bottom = param.bottom;
            outRect.set(left, top, right, bottom);
            return;
        }

        int splitTotal = 0;
        if (info.spanSize != 20) {
            //列内距离
            MarginInfo marginInfo = mSparseArray.get(position - 1);
            if(marginInfo != null){
                splitTotal = marginInfo.splitTotal;
            }
            // Even counts get the right gap, which alternates the gap across split items. For
            // example, if the previous entry holds 0, this item gets right 4dp and stores 1, and
            // the next item reads 1, gets right 0 and stores 2.
            if(splitTotal % 2 == 0){
                right = mSinglePitMargin;
            }
            top = mSinglePitMargin;
            splitTotal++;
        }else{
            if (!TextUtils.isEmpty(currentViewType) && mHolderList.contains(currentViewType)) {
                left = 0;
                right = 0;
            }
        }
        // This view type replaces the computed left, top and right with 12dp, 9dp and 12dp, after
        // any spanSize handling.
        if (!TextUtils.isEmpty(currentViewType) && TextUtils.equals(currentViewType, "rebate_activity_variant_1")) {
            top = LocalDisplay.dp2px(9);
            left = LocalDisplay.dp2px(12);
            right = LocalDisplay.dp2px(12);
        }
        MarginInfo marginInfo = new MarginInfo(left, top, right, bottom, info.viewType);
        marginInfo.splitTotal = splitTotal;
        // The cached entry carries this position's splitTotal, so the next position can continue
        // the alternation.
        mSparseArray.append(position, marginInfo);
        outRect.set(left, top, right, bottom);
    }

    /**
     * Shared static list of view-type strings, filled once in the static block below.
     */
    public static List<String> mHolderList = new ArrayList<String>();

    static {
        mHolderList.add("rebate_activity_variant");
        mHolderList.add("rebate_activity_variant_1");
        mHolderList.add("sales_block");
        mHolderList.add("rebate_commingsoon");
    }

    /**
     * Offsets cached for one adapter position. viewType marks the cache as stale when the type
     * changes, and splitTotal is the running count of consecutive split items that ends at this
     * position.
     */
    public static class MarginInfo{
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int viewType;
        public int splitTotal;
        public MarginInfo(int left, int top, int right, int bottom, int viewType){
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.viewType = viewType;
        }
    }
}
