/*
 * Sets the spacing around each home-list row from the view-type names of that row and of the row
 * above, so sections get a 9dp top gap by default and tighter or wider edges where named.
 * getItemOffsets turns the adapter's numeric view types into names through HomeItemInfo. It then
 * runs a fixed chain of checks in which a later match overwrites what an earlier one set, and
 * writes the result into the offset rect. onDraw paints nothing here.
 */
package com.taobao.etao.app.home.v8;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.sns.utils.LocalDisplay;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When set, getItemOffsets passes its arguments to this handler and returns without computing
     * offsets, and onDraw passes its call on as well.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Supplies view types by position, so it must be the adapter attached to the decorated
     * RecyclerView or the positions will not line up.
     */
    private CommonRecyclerAdapter mAdapter;
    /**
     * Pixel margins computed when the decoration is created: 9dp is the default top gap and usual
     * side inset, 12dp the wide edge, and 4dp and 2dp the narrow ones.
     */
    private int mMargin9Dp = LocalDisplay.dp2px(9f);
    private int mMargin12Dp = LocalDisplay.dp2px(12f);
    private int mMargin4Dp = LocalDisplay.dp2px(4f);
    private int mMargin2Dp = LocalDisplay.dp2px(2f);

    public HomeItemDecoration(CommonRecyclerAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position of the child, used to look up its own type and the types of the rows
        // directly above and below.
        int pos = parent.getChildPosition(view);
        int left = 0;
        int right = 0;
        // Each row starts with a 9dp top gap and no side insets, and the checks below adjust only
        // these values.
        int top = mMargin9Dp;
        int type = mAdapter.getItemViewType(pos);
        int prevType = mAdapter.getItemViewType(pos - 1);
        int nextType = mAdapter.getItemViewType(pos + 1);
        // Rules compare these names, so an empty or null name matches no rule and leaves the
        // defaults.
        String typeStr = HomeItemInfo.findViewTypeStr(type);

        String prevTypeStr = HomeItemInfo.findViewTypeStr(prevType);
        String nextTypeStr = HomeItemInfo.findViewTypeStr(nextType);

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "banner")) {
            top = 0;
        }

        // Pair rules drop the gap when a section directly follows a given one; for example, a
        // sales_block right under a banner starts at top 0 instead of 9dp.
        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "banner") && TextUtils.equals(typeStr, "sales_block")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "banner") && TextUtils.equals(typeStr, "circle_nav")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "sales_block") && TextUtils.equals(typeStr, "circle_nav")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "live_banner") && TextUtils.equals(typeStr, "sales_block")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "DiscountNewerLayout") && TextUtils.equals(typeStr, "sales_block")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "new_user_v8") && TextUtils.equals(typeStr, "word_link")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "BigImgItemsLayout") && TextUtils.equals(typeStr, "sales_block")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && (TextUtils.equals(prevTypeStr, "sales_tower") || TextUtils.equals(prevTypeStr, "circle_nav")) && TextUtils.equals(typeStr, "new_user_v8")) {
        }

        // BigImgItemsLayout is flush at the top whatever precedes it, and circle_nav below gets
        // the same treatment.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "BigImgItemsLayout")) {
            top = 0;
        }

        if (!TextUtils.isEmpty(prevTypeStr) && !TextUtils.isEmpty(typeStr)
                && TextUtils.equals(prevTypeStr, "circle_nav") && TextUtils.equals(typeStr, "sales_tower")) {

        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "circle_nav")) {
            top = 0;
        }

        // These checks set only the side insets and keep the top chosen above: flashSale8_8 gets
        // 12dp on both sides, while topList8_8 and juCollageGoods use mirrored 9dp/2dp pairs.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "flashSale8_8")) {
            left = mMargin12Dp;
            right = mMargin12Dp;

        }
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "topList8_8")) {
            left = mMargin9Dp;
            right = mMargin2Dp;

        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "juCollageGoods")) {
            left = mMargin2Dp;
            right = mMargin9Dp;

        }

        // betterGoods replaces any earlier top with 4dp, but the header rule that follows can
        // still zero it.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "betterGoods")) {
            left = mMargin9Dp;
            top = mMargin4Dp;
            right = mMargin9Dp;

        }

        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "brandSpecialOffer")) {
            left = mMargin9Dp;
            right = mMargin9Dp;

        }
        // A block header, and the row directly under one, get no top gap.
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "block_header") || TextUtils.equals(prevTypeStr, "block_header"))) {
            top = 0;
        }
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "block_tailer")) ) {
            top = 0;
        }
        if (!TextUtils.isEmpty(prevTypeStr) && TextUtils.equals(typeStr, "footer")) {
            top = 0;
        }
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "rebate_activity_variant_1") || TextUtils.equals(typeStr, "super_coupon_activity_1"))) {
            top = 0;
        }

        // The span index is read from grid or staggered-grid params; under any other layout
        // manager it stays 0.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int index = 0;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            index = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            index = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        }

        // Runs late, so it re-imposes the 9dp top even if an earlier rule zeroed it. It also
        // splits insets by column: span 0 gets 12dp left and 4dp right, and any other span gets
        // 4dp left and 12dp right. In two columns the outer edges are therefore 12dp and the
        // gutter is 4 + 4 = 8dp.
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "wellchosen_item") || TextUtils.equals(typeStr, "wellchosen_activity"))) {
            top = mMargin9Dp;
            if (index == 0) {
                right = mMargin4Dp;
                left = mMargin12Dp;
            } else {
                right = mMargin12Dp;
                left = mMargin4Dp;
            }
        }
        // hot_item, hot_activity and hot_activity_morebtn all use 12dp side insets and keep the
        // top chosen earlier.
        if (!TextUtils.isEmpty(typeStr) && TextUtils.equals(typeStr, "hot_item")) {
            left = mMargin12Dp;
            right = mMargin12Dp;
        }
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "hot_activity"))) {
            left = mMargin12Dp;
            right = mMargin12Dp;
        }
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "hot_activity_morebtn"))) {
            left = mMargin12Dp;
            right = mMargin12Dp;
        }
        // bottom never changes, so no row gets a bottom offset, and assigning it to top below sets
        // top to 0.
        int bottom = 0;
        if (!TextUtils.isEmpty(typeStr) && (TextUtils.equals(typeStr, "DiscountNewerLayout"))) {
            top = bottom;
        }
        if (!TextUtils.isEmpty(typeStr) && ( TextUtils.equals(typeStr, "dx_block") )) {
            top = bottom;
        }
        if (!TextUtils.isEmpty(typeStr) && ( TextUtils.equals(typeStr, "live_banner"))) {
            top = bottom;
        }
        outRect.set(left, top, right, bottom);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, c, parent, state});
        }
    }
}
