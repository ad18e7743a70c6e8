/*
 * Recycler adapter for search suggestion items, all rendered with the single view type 0. setData
 * replaces the adapter's list with the suggestItems held in the event's result, which must be
 * non-null.
 */
package com.taobao.etao.search.adapter;

import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.etao.search.model.SearchSuggestDataModel;

import in.srain.cube.views.list.CubeRecyclerViewAdapter;

public class SearchSuggestRecyclerViewAdapter extends CubeRecyclerViewAdapter<SearchSuggestDataModel.SearchSuggestItem> {


    @Override
    protected int getDataItemViewType(final int position) {
        return 0;
    }

    public void setData(final SearchSuggestEvent searchResultData) {
        super.setList(searchResultData.result.suggestItems);
    }

    @Override
    public int getDataItemCount() {
        return super.getDataItemCount();
    }
}
