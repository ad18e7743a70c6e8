/*
 * A search-result row that shows one promotion image which the user can toggle between a normal
 * and a selected picture. showData binds an AuctionPromotion and keeps it in mData. onClick flips
 * isSelected, swaps the image and, when the view's context is a SearchResultActivity, calls
 * searchPromotion with the new state and the promotion type. setPromotionImage is the one place
 * that picks between the two URLs.
 */
package com.taobao.etao.search.view.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.search.R;
import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.SearchResultDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.views.list.ViewHolderBase;

public class SearchPromotionImageViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> implements View.OnClickListener {

    private EtaoDraweeView mSearchImage;
    /**
     * The state belongs to the holder, not to the data, so it is reset when the holder is bound to
     * another promotion type.
     */
    private boolean isSelected = false;
    private SearchResultDataModel.AuctionPromotion mData;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.etao_search_promotion_tag, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(60)));
        // The listener is set on both the root and the image, so a tap on either toggles the
        // state.
        view.setOnClickListener(this);

        mSearchImage = (EtaoDraweeView) view.findViewById(R.id.search_promotion_tag);
        mSearchImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void showData(int position, SearchResultDataModel.AuctionBase data) {
        // Entries that are not promotions leave the row unchanged.
        if (data instanceof SearchResultDataModel.AuctionPromotion == false) {
            return;
        }

        // The selection is reset only when an earlier promotion exists and its type differs.
        // Rebinding type A while A is selected keeps it selected, binding type B clears it, and a
        // first bind keeps the default false.
        if (mData != null && !TextUtils.equals(mData.promotionType, ((SearchResultDataModel.AuctionPromotion) data).promotionType)) {
            isSelected = false;
        }
        mData = (SearchResultDataModel.AuctionPromotion) data;
        setPromotionImage(isSelected, mData);
    }

    @Override
    public void onClick(View v) {
        // 切换状态
        isSelected = !isSelected;
        setPromotionImage(isSelected, mData);

        // The result list is told about the change only when the context is a
        // SearchResultActivity. In any other context the toggle changes only the image.
        if (v.getContext() instanceof SearchResultActivity) {
            ((SearchResultActivity) v.getContext()).searchPromotion(isSelected, mData.promotionType);
        }
    }

    private void setPromotionImage(boolean isSelected, SearchResultDataModel.AuctionPromotion data) {
        String imgUrl = isSelected ? data.selectedImg : data.normalImg;
        mSearchImage.setAnyImageUrl(imgUrl);
    }
}
