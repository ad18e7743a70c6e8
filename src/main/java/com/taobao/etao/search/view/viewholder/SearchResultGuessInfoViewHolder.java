/*
 * A search-result row that shows the text of an AuctionInfo entry, or hides its text view when
 * that text is empty. Entries of any other type leave the row as it was.
 */
package com.taobao.etao.search.view.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchResultGuessInfoViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> {

    /**
     * Package-private field, set once in createView and reused on every bind.
     */
    TextView mTextViewName;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.etao_search_view_result_list_guess_info_item, null);
        mTextViewName = (TextView) view.findViewById(R.id.home_views_rebate_item_info_name);
        return view;
    }

    @Override
    public void showData(int position, SearchResultDataModel.AuctionBase data) {
        if (data instanceof SearchResultDataModel.AuctionInfo == false) {
            return;
        }
        SearchResultDataModel.AuctionInfo info = (SearchResultDataModel.AuctionInfo) data;

        // Both branches set visibility, so a reused row with empty text does not show the text of
        // an earlier entry.
        if (info != null && !TextUtils.isEmpty(info.text)) {
            mTextViewName.setText(info.text);
            mTextViewName.setVisibility(View.VISIBLE);
        } else {
            mTextViewName.setVisibility(View.GONE);
        }
    }

}
