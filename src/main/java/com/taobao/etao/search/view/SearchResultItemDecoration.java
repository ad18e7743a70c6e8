/*
 * Sets the spacing around each search result item from its own view type and the type of the item
 * above it. Types are compared by their string names from CommonItemInfo. "No data" and promotion
 * items get no offsets. Other items get 12dp side margins, DP_2 at the bottom, and 9dp on top
 * unless they sit directly below a promotion item.
 */
package com.taobao.etao.search.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.Constants;
import com.taobao.sns.utils.LocalDisplay;

public class SearchResultItemDecoration extends RecyclerView.ItemDecoration {
    private CommonRecyclerAdapter mAdapter;
    private int mMargin12Dp;
    private int mMargin9Dp;
    private int mOffset;

    public SearchResultItemDecoration(CommonRecyclerAdapter adapter) {
        super();
        mAdapter = adapter;
        // Converted to pixels once here, so getItemOffsets does no unit conversion.
        mMargin12Dp = LocalDisplay.dp2px(12.0f);
        mMargin9Dp = LocalDisplay.dp2px(9.0f);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A negative position means the view has no adapter position, so only the superclass
        // offsets apply.
        int pos = parent.getChildPosition(view);
        if (pos < 0) {
            return;
        }
        int viewType = mAdapter.getItemViewType(pos);
        int typeUp = mAdapter.getItemViewType(pos - 1);
        int typeDown = mAdapter.getItemViewType(pos + 1);
        String typeStr = CommonItemInfo.findViewTypeStr(viewType);
        String typeUpStr = CommonItemInfo.findViewTypeStr(typeUp);
        String typeDownStr = CommonItemInfo.findViewTypeStr(typeDown);
        int left = mMargin12Dp;
        int top = 0;
        int right;
        // Bottom gap for ordinary items, taken from Constants.DP_2.
        int bottom = Constants.DP_2;
        // Empty-result and promotion items span edge to edge
        if (TextUtils.equals(typeStr, "search_no_data") || TextUtils.equals(typeStr, "search_promotion")) {
            left = 0;
            right = 0;
            bottom = 0;
        } else {
            // No top gap directly below a promotion item
            if (!TextUtils.equals(typeUpStr, "search_promotion")) {
                top = mMargin9Dp;
            }
            right = mMargin12Dp;
        }

        outRect.set(left, top, right, bottom);
    }
}
