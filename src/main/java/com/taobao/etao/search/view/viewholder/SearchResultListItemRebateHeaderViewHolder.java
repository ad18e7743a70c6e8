/*
 * A static header row for rebate search results that colors two fixed character ranges of a string
 * resource red. All work happens once in createView. showData does nothing, so every bind shows
 * the same header.
 */
package com.taobao.etao.search.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.search.R;
import com.taobao.etao.search.SearchResultDataModel;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchResultListItemRebateHeaderViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> {

    /**
     * 构造方法
     */
    public SearchResultListItemRebateHeaderViewHolder() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.etao_search_view_result_list_header_item, null);
        SpannableString spannableString = new SpannableString(inflater.getContext().getString(R.string.etao_search_result_header_hint));
        // Spans cover characters 4 to 8 and 14 to 19, as the end index is exclusive. The resource
        // string must be at least 20 characters long in every locale, or setSpan throws
        // IndexOutOfBoundsException. If the text changes, these offsets must change with it.
        spannableString.setSpan(new ForegroundColorSpan(inflater.getContext().getResources().getColor(R.color.is_order_red)), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(inflater.getContext().getResources().getColor(R.color.is_order_red)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = (TextView) view.findViewById(R.id.tv_search_result_rebate_header);
        tv.setText(spannableString);
        // RecyclerView params are set by hand because inflating with a null parent drops the
        // root's layout attributes.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void showData(int position, SearchResultDataModel.AuctionBase data) {
    }



}
