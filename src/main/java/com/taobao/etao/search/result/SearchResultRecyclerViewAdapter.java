/*
 * Adapter for the search result list. It keeps its own copy of the item list and reads a shared
 * data model to pick each row's view type. The model field is public, and
 * SearchResultItemDecoration reads its status from it. View types come from the model's auction
 * list, not from the copied list, so the two must stay in step.
 */
package com.taobao.etao.search.result;

import com.taobao.etao.search.SearchResultActivity;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.CubeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRecyclerViewAdapter extends CubeRecyclerViewAdapter<SearchResultDataModel.AuctionBase> {

    /**
     * Owned copy that is handed to the base adapter; it is refilled on each setList call.
     */
    private List<SearchResultDataModel.AuctionBase> mAuctionBases = new ArrayList<>();

    /**
     * Read here for view types and read by the item decoration for its status value.
     */
    public SearchResultDataModel mSearchResultDataModel;

    public SearchResultRecyclerViewAdapter(SearchResultDataModel searchResultDataModel) {
        mSearchResultDataModel = searchResultDataModel;
    }

    /**
     * The list must be non-null. Copying it means later changes to the caller's list do not reach
     * the adapter until setList is called again.
     */
    @Override
    public void setList(List<SearchResultDataModel.AuctionBase> list) {
        mAuctionBases.clear();
        mAuctionBases.addAll(list);
        super.setList(mAuctionBases);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        return type;
    }

    /**
     * Takes the item from the model's mAuctionList by index. A null list, or an index at or beyond
     * its size, falls back to the product-item type; for example, index 5 with 5 entries gives
     * VIEW_HOLDER_TYPE_ITEM.
     */
    @Override
    protected int getDataItemViewType(int i) {
        int type;
        if (mSearchResultDataModel.mAuctionList == null || mSearchResultDataModel.mAuctionList.size() <= i) {
            type = SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
        } else {
            SearchResultDataModel.AuctionBase item = mSearchResultDataModel.mAuctionList.get(i);
            if (item instanceof SearchResultDataModel.AuctionItem) {
                type = SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
            } else if (item instanceof SearchResultDataModel.AuctionEmpty) {
                type = SearchResultActivity.VIEW_HOLDER_TYPE_NO_DATA;
            } else if (item instanceof SearchResultDataModel.AuctionInfo) {
                type = SearchResultActivity.VIEW_HOLDER_TYPE_GUESS;
            } else if (item instanceof SearchResultDataModel.AuctionRebateHeader) {
                type = SearchResultActivity.VIEW_HOLDER_TYPE_REBATE_HEADER;
            } else {
                type = SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
            }
        }
        return type;
    }

    @Override
    public int getDataItemCount() {
        return super.getDataItemCount();
    }
}
