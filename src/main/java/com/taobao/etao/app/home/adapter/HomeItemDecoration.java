/*
 * Sets the spacing around each home feed cell from the view-type names of the cell and the cell
 * just before it. By default a cell gets a 12dp top gap and no side or bottom gap. Some types, and
 * some predecessor/type pairs, drop the top gap to zero. Rebate item cells get side insets and a
 * two-column layout worked out from their place in a run of consecutive rebate items.
 */
package com.taobao.etao.app.home.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.sns.util.LocalDisplay;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {
    private HomeRecyclerAdapter mAdapter;
    /**
     * All three gaps are converted from dp to pixels once, when the decoration is created.
     */
    private int mMargin = LocalDisplay.dp2px(12);
    private int mLeftMargin = LocalDisplay.dp2px(8);
    private int mRebateMargin = LocalDisplay.dp2px(4);

    public HomeItemDecoration(HomeRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position of the cell; the type lookups and the rebate run count are all
        // keyed on it.
        int pos = parent.getChildPosition(view);
        int top = mMargin;
        int bottom = 0;
        int left = 0;
        int right = 0;

        int type = mAdapter.getItemViewType(pos);
        int preType = mAdapter.getItemViewType(pos - 1);

        String typeStr = HomeItemInfo.findViewTypeStr(type);
        String preTypeStr = HomeItemInfo.findViewTypeStr(preType);

        // These single-type checks zero the top gap whatever comes before the cell. The pair
        // checks below zero it only after a specific predecessor type, such as a circle_nav right
        // after a banner.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "banner")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(preTypeStr) && !TextUtils.isEmpty(typeStr) && TextUtils.equals(preTypeStr, "banner") && TextUtils.equals(typeStr, "sales_block")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(preTypeStr) && !TextUtils.isEmpty(typeStr) && TextUtils.equals(preTypeStr, "banner") && TextUtils.equals(typeStr, "circle_nav")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(preTypeStr) && !TextUtils.isEmpty(typeStr) && TextUtils.equals(preTypeStr, "sales_block") && TextUtils.equals(typeStr, "circle_nav")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(preTypeStr) && !TextUtils.isEmpty(typeStr) && TextUtils.equals(preTypeStr, "new_user") && TextUtils.equals(typeStr, "word_link")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "activity_header")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "super_series_activity_header")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "activity_category")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "sheng_activity_multi_brand") || TextUtils.equals(typeStr, "sheng_activity_single_brand"))) {
            top = 0;
        }
        // TextUtils.equals copes with a null type string, so no isEmpty guard is needed for this
        // check.
        if (TextUtils.equals(typeStr, "rebate_activity")) {
            left = mLeftMargin;
            right = mLeftMargin;
        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "rebate_item")) { //出现了返利商品
            left = mLeftMargin;
            right = mLeftMargin;
            // Index within the run of consecutive rebate_item cells, counted from the adapter so the
            // call order does not matter.
            int rebateIndex = countPrecedingRebateItems(mAdapter, pos);
            // Rebate cells at index 0 and 1 of a run form the first row and keep the 12dp top gap;
            // later rows get 4dp.
            if (rebateIndex == 0 || rebateIndex == 1) {
                top = mMargin;
            } else {
                top = mRebateMargin;
            }
            // Even index: left 8dp, right 4dp. Odd index: left 0, right 8dp. This leaves a 4dp
            // gutter between the two columns. Example: index 3 gives top 4dp, left 0, right 8dp.
            if (rebateIndex % 2 == 0) {
                right = mRebateMargin;
            } else {
                left = 0;
            }
        }
        // The bottom gap is always 0; spacing between rows comes only from each cell's top gap.
        outRect.set(left, top, right, bottom);
    }

    /**
     * Counts how many rebate_item cells sit directly before pos, walking backward until another
     * type appears or index 0 has been checked. Example: with types banner, rebate_item,
     * rebate_item, rebate_item, pos 3 gives 2.
     */
    public static int countPrecedingRebateItems(HomeRecyclerAdapter adapter, int pos) {
        int count = 0;
        for (int i = pos - 1; i >= 0 && TextUtils.equals(HomeItemInfo.findViewTypeStr(adapter.getItemViewType(i)), "rebate_item"); i--) {
            count++;
        }
        return count;
    }
}
