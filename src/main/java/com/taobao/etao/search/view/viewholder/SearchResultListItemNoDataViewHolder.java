/*
 * A static search-result row shown when there are no results. createView inflates a fixed layout
 * and sets its size, and showData does nothing because the row shows no entry data.
 */
package com.taobao.etao.search.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchResultListItemNoDataViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> {

    /**
     * 构造方法
     */
    public SearchResultListItemNoDataViewHolder() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.etao_search_view_result_list_no_data_item, null);
        // Inflating with a null parent drops the root's layout attributes, so RecyclerView params
        // are set here: full width and content height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void showData(int position, SearchResultDataModel.AuctionBase data) {
    }



}
