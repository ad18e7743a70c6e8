/*
 * Computes the spacing around each home list row from its view type name and the name of the row
 * above it. Rows get a 12dp top gap by default. Banners, headers, activity categories and some
 * adjacent pairs get no top gap. Rebate items are laid out as a two-column grid with an 8dp outer
 * margin and a 4dp gutter. onDraw draws nothing, so only offsets are applied.
 */
package com.taobao.etao.app.home.v7;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.taobao.etao.app.home.adapter.HomeItemDecoration;
import com.taobao.etao.app.home.adapter.HomeRecyclerAdapter;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.sns.util.LocalDisplay;

public class HomeItemDecorationV7 extends RecyclerView.ItemDecoration {

    private HomeRecyclerAdapter mAdapter;

    private int mMargin = LocalDisplay.dp2px(12F);  // 默认margin

    private int mLeftMargin = LocalDisplay.dp2px(8F);

    private int mRebateMargin = LocalDisplay.dp2px(4F);

    public HomeItemDecorationV7(HomeRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildPosition(view);
        int top = mMargin, left = 0, right = 0;
        int type = mAdapter.getItemViewType(pos);
        // The type of the row directly above is what makes the gaps between pairs possible.
        int preType = mAdapter.getItemViewType(pos - 1);
        String typeStr = HomeItemInfo.findViewTypeStr(type);
        String preTypeStr = HomeItemInfo.findViewTypeStr(preType);
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "banner")) {
            top = 0;
        }
        // A sales block directly under a banner sits flush against it, as do the circle nav and
        // word link pairs below.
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
        // Rebate activity rows keep the default top gap but gain 8dp on both sides.
        if (TextUtils.equals(typeStr, "rebate_activity")) {
            left = mLeftMargin;
            right = mLeftMargin;
        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "rebate_item")) {
            left = mLeftMargin;
            right = mLeftMargin;
            // Index within the current run of consecutive rebate_item entries.
            int rebateIndex = HomeItemDecoration.countPrecedingRebateItems(mAdapter, pos);
            // The first two rebate items of a run form the first grid row and keep the 12dp top
            // gap; later rows get 4dp.
            if (rebateIndex != 0 && rebateIndex != 1) {
                top = mRebateMargin;
            } else {
                top = mMargin;
            }
            // Even indexes are the left column: left 8dp and right 4dp. Odd indexes are the right
            // column: left 0 and right 8dp. Index 3, for example, gets top 4dp, left 0 and right
            // 8dp.
            if (rebateIndex % 2 == 0) {
                right = mRebateMargin;
            } else {
                left = 0;
            }
        }
        // The bottom offset is always 0, so vertical spacing comes only from each row's top.
        outRect.set(left, top, right, 0);
    }
}
