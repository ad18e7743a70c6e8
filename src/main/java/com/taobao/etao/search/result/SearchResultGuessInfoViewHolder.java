/*
 * List view holder for search result rows that show a single line of text. createView inflates the
 * row and keeps its name TextView, and showData fills that view from an item.
 */
package com.taobao.etao.search.result;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchResultGuessInfoViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> {

    TextView mTextViewName;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent, so the list adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.search_result_guess_info, null);
        mTextViewName = (TextView) view.findViewById(R.id.home_views_rebate_item_info_name);
        return view;
    }

    @Override
    public void showData(int position, SearchResultDataModel.AuctionBase itemData) {
        // Only AuctionInfo items carry text; for any other type, or for empty text, the TextView
        // keeps whatever it showed last.
        if (itemData instanceof SearchResultDataModel.AuctionInfo) {
            SearchResultDataModel.AuctionInfo data = (SearchResultDataModel.AuctionInfo) itemData;
            if (data != null && !TextUtils.isEmpty(data.text)) {
                mTextViewName.setText(data.text);
            }
        }

    }
}
