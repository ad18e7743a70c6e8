/*
 * Sets the spacing around each search result cell from the item's type, its adapter position and
 * the status value held in the adapter's data model. Product items get small vertical gaps. Their
 * left and right gaps depend on whether the position is even or odd, and the status decides which
 * side gets the wider gap. Empty, info and rebate-header items get no offsets. The adapter is read
 * for both the item and the model.
 */
package com.taobao.etao.search.result;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.etao.search.SearchResultDataModel;
import com.taobao.sns.Constants;

public class SearchResultItemDecoration extends RecyclerView.ItemDecoration {

    private SearchResultRecyclerViewAdapter mAdapter;

    public SearchResultItemDecoration(SearchResultRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        // A negative result means the view has no adapter position, for example during removal,
        // and then no offset is set.
        int itemPosition = parent.getChildPosition(view);
        if (itemPosition < 0) {
            return;
        }

        SearchResultDataModel.AuctionBase item = mAdapter.getDataItem(itemPosition);
        if (item == null) {
            return;
        }

        if (item instanceof SearchResultDataModel.AuctionItem) {
            top = Constants.DP_2;
            bottom = Constants.DP_2;

            // Status 200, position 0 (even): left DP_2, right DP_10. Position 1 (odd): left DP_10,
            // right DP_2, and top 0, as for position 2 as well.
            if (mAdapter.mSearchResultDataModel.status == 200) {
                if (itemPosition % 2 == 0) {
                    left = Constants.DP_2;
                    right = Constants.DP_10;
                } else if (itemPosition % 2 == 1) {
                    left = Constants.DP_10;
                    right = Constants.DP_2;
                }
                if (itemPosition == 1 || itemPosition == 2) {
                    top = 0;
                }
            } else if (mAdapter.mSearchResultDataModel.status == 500) {
                if (itemPosition % 2 == 0) {
                    left = Constants.DP_10;
                    right = Constants.DP_2;
                } else if (itemPosition % 2 == 1) {
                    left = Constants.DP_2;
                    right = Constants.DP_10;
                }
                if (itemPosition == 0 || itemPosition == 1) {
                    top = Constants.DP_10;
                }
            }
        } else if (item instanceof SearchResultDataModel.AuctionEmpty) {
            // Top is already zero, so these three branches give these items no offsets at any
            // position.
            if (itemPosition == 0) {
                top = 0;
            }
        } else if (item instanceof SearchResultDataModel.AuctionInfo) {
            if (itemPosition == 0) {
                top = 0;
            }
        } else if (item instanceof SearchResultDataModel.AuctionRebateHeader) {
            if (itemPosition == 0) {
                top = 0;
            }
        } else {
            // other item types keep only the vertical spacing
            top = Constants.DP_2;
            bottom = Constants.DP_2;
        }

        // Set in left, top, right, bottom order.
        outRect.set(left, top, right, bottom);
    }
}
