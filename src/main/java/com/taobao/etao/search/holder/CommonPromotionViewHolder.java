/*
 * Shows one promotion as a tappable 60dp image row that toggles on click. createView inflates the
 * row, and onBindViewHolder stores the item and picks the normal or selected image from the
 * holder's isSelected flag. onClick flips that flag and swaps the image. When the row sits in a
 * SearchResultActivity, onClick also asks that activity to search with the new state and the
 * item's promotion type.
 */
package com.taobao.etao.search.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.item.CommonPromotionItem;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonPromotionViewHolder implements View.OnClickListener,CommonBaseViewHolder<CommonPromotionItem>{

    private CommonPromotionItem mData;
    private EtaoDraweeView mSearchImage;
    /**
     * Held by the holder, not the item, and reset when the holder is bound to an item of another
     * promotion type.
     */
    private boolean isSelected = false;

    public static transient volatile IpChange $ipChange;

    @Override
    public View createView(LayoutInflater mInflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch(
                    "createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[] { this, mInflater, parent });
        }
        View view = mInflater.inflate(R.layout.m7, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                LocalDisplay.dp2px(60)));
        // The root view and the image share this listener. A tap on the image is handled by the
        // image's own listener, so one tap toggles only once.
        view.setOnClickListener(this);
        mSearchImage = (EtaoDraweeView) view.findViewById(R.id.b_9);
        mSearchImage.setOnClickListener(this);

        return view;
    }

    @Override
    public void onBindViewHolder(int pos, CommonPromotionItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch(
                    "onBindViewHolder.(ILcom/taobao/etao/search/item/CommonPromotionItem;)V",
                    new Object[] { this, Integer.valueOf(pos), data });
            return;
        }
        // This check rejects only a null item, since the parameter is already typed as
        // CommonPromotionItem.
        if (!(data instanceof CommonPromotionItem)) {
            return;
        }
        // Rebinding to an item with the same promotionType keeps the selection: a selected row
        // bound again to that type still shows selectedImg.
        if (mData != null && !TextUtils.equals(mData.promotionType, data.promotionType)) {
            isSelected = false;
        }
        mData = data;
        setPromotionImage(isSelected, mData);
    }

    private void setPromotionImage(boolean isSelected, CommonPromotionItem data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch(
                    "setPromotionImage.(ZLcom/taobao/etao/search/item/CommonPromotionItem;)V",
                    new Object[] { this, Boolean.valueOf(isSelected), data });
            return;
        }
        // For example, isSelected true shows data.selectedImg, and false shows data.normalImg.
        mSearchImage.setAnyImageUrl(isSelected ? data.selectedImg : data.normalImg);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
            return;
        }
        // The flag is flipped and the image redrawn before the activity is told, so the image
        // already matches the state passed to searchPromotion.
        isSelected = !isSelected;
        setPromotionImage(isSelected, mData);
        if (v.getContext() instanceof SearchResultActivity) {
            ((SearchResultActivity) v.getContext()).searchPromotion(isSelected, mData.promotionType);
        }
    }

}
