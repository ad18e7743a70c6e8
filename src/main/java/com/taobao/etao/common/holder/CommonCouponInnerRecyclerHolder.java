package com.taobao.etao.common.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.view.CommonCouponView;

/**
 * Keeps the coupon view typed, so binders can use it without casting itemView.
 */
public class CommonCouponInnerRecyclerHolder extends RecyclerView.ViewHolder {
    public CommonCouponView mItemView;

    public CommonCouponInnerRecyclerHolder(CommonCouponView itemView) {
        super(itemView);

        mItemView = itemView;
    }
}
