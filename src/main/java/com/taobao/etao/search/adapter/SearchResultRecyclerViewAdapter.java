/*
 * Adapter for the search result list that keeps its own copy of the result entries and picks a
 * view type from each entry's class. setList copies the incoming list before handing it to the
 * base adapter. View types, however, are read from searchResultDataModel.mAuctionList at the same
 * position, so the two lists must stay in step for each row to get the right holder type.
 */
package com.taobao.etao.search.adapter;

import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.CubeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRecyclerViewAdapter extends CubeRecyclerViewAdapter<SearchResultDataModel.AuctionBase> {

    /**
     * Shared model whose mAuctionList drives getDataItemViewType. It is not the copied list passed
     * to setList.
     */
    public SearchResultDataModel searchResultDataModel;
    private List<SearchResultDataModel.AuctionBase> mAuctionBases = new ArrayList<>();

    /**
     * 构造方法
     */
    public SearchResultRecyclerViewAdapter(SearchResultDataModel searchResultDataModel) {
        this.searchResultDataModel = searchResultDataModel;
    }

    @Override
    public void setList(List<SearchResultDataModel.AuctionBase> baseList) {
        // The list is cleared and refilled rather than replaced, so the base adapter always holds
        // this one list object. Later changes the caller makes to baseList do not reach the
        // adapter. A null baseList makes addAll throw NullPointerException.
        mAuctionBases.clear();
        mAuctionBases.addAll(baseList);
        super.setList(mAuctionBases);
    }

    @Override
    public int getItemViewType(int position) {

        int viewType = super.getItemViewType(position);

        return viewType;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A missing list or an index past its end falls back to the plain item type. For example,
        // with 3 entries, position 5 returns VIEW_HOLDER_TYPE_ITEM.
        if (searchResultDataModel.mAuctionList == null || searchResultDataModel.mAuctionList.size() <= position) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
        }

        SearchResultDataModel.AuctionBase base = searchResultDataModel.mAuctionList.get(position);
        // The checks run in this order and the first matching class wins. An entry of any other
        // AuctionBase subclass falls through to the plain item type.
        if (base instanceof SearchResultDataModel.AuctionItem) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
        } else if (base instanceof SearchResultDataModel.AuctionEmpty) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_NO_DATA;
        } else if (base instanceof SearchResultDataModel.AuctionInfo) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_GUESS;
        } else if (base instanceof SearchResultDataModel.AuctionRebateHeader) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_REBATE_HEADER;
        } else if (base instanceof SearchResultDataModel.AuctionPromotion) {
            return SearchResultActivity.VIEW_HOLDER_TYPE_PROMOTION_TAG;
        }

        return SearchResultActivity.VIEW_HOLDER_TYPE_ITEM;
    }

    @Override
    public int getDataItemCount() {
        return super.getDataItemCount();
    }

}
