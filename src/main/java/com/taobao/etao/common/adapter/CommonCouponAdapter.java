/*
 * Shows a horizontal strip of coupons, each page of the list drawn by its own CommonCouponView.
 * The constructor copies the given items into an internal list. Each bind sets the view's margins
 * from its position and then pushes that position's CommonCouponItem into the view through
 * notifyData.
 */
package com.taobao.etao.common.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.common.holder.CommonCouponInnerRecyclerHolder;
import com.taobao.etao.common.item.CommonCouponItem;
import com.taobao.etao.common.view.CommonCouponView;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的优惠券适配器
 */
public class CommonCouponAdapter extends RecyclerView.Adapter<CommonCouponInnerRecyclerHolder> {

    /**
     * Owned copy of the coupon items, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<CommonCouponItem> mCouponList = new ArrayList<CommonCouponItem>();

    public CommonCouponAdapter(List<CommonCouponItem> mCouponList) {
        // A null argument throws here, because ArrayList.addAll rejects null.
        this.mCouponList.addAll(mCouponList);
    }

    @Override
    public CommonCouponInnerRecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every holder wraps a fresh CommonCouponView.
        CommonCouponView couponView = new CommonCouponView(viewGroup.getContext());
        return new CommonCouponInnerRecyclerHolder(couponView);
    }

    @Override
    public void onBindViewHolder(CommonCouponInnerRecyclerHolder commonCouponInnerRecyclerHolder, int i) {
        // Positions past the list, or a holder without a view, are left unbound.
        if (i < mCouponList.size() && commonCouponInnerRecyclerHolder.mItemView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int rightMargin = LocalDisplay.dp2px(5);

            // Only the first coupon gets a left inset. For example, position 0 gets margins (10dp,
            // 0, 5dp, 0) and position 3 gets (0, 0, 5dp, 0).
            params.setMargins(i == 0 ? LocalDisplay.dp2px(10) : 0,0, rightMargin ,0);
            commonCouponInnerRecyclerHolder.mItemView.setLayoutParams(params);
            commonCouponInnerRecyclerHolder.mItemView.notifyData(mCouponList.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }
}
