/*
 * Shows a horizontally scrolling list of coupons inside a section that is hidden when there are
 * none. The coupons come from the hosting detail activity's rebate result, not from the bound view
 * model. So fillData depends on the constructor's context being that activity, and on getView
 * having set up the recycler and the section view first.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.common.adapter.CommonCouponAdapter;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoCouponViewModel;

public class EtaoCouponListViewHolder extends DetailViewHolder<EtaoCouponViewModel> {

    private EtaoDetailActivity mDetailActivity;

    private View mTopView;

    private View mSecondView;
    private RecyclerView mCouponRecyclerView;
    private RecyclerView.Adapter mAdapter;

    public EtaoCouponListViewHolder(Context context) {
        super(context);
        this.mContext = context;
        // Only an EtaoDetailActivity context supplies rebate data; any other context leaves
        // mDetailActivity null.
        if (context instanceof EtaoDetailActivity) {
            mDetailActivity = (EtaoDetailActivity) context;
        }
    }

    @Override
    protected View getView(Context context) {
        mTopView = LayoutInflater.from(context).inflate(R.layout.common_coupon_list_layout, null);
        mSecondView = mTopView.findViewById(R.id.second_top_view);
        mCouponRecyclerView = (RecyclerView) mTopView.findViewById(R.id.common_coupon_recycler);
        // A horizontal linear layout puts all coupons in one sideways-scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCouponRecyclerView.setLayoutManager(layoutManager);
        return mTopView;
    }

    @Override
    protected void fillData(EtaoCouponViewModel couponViewModel) {
        EtaoRebateResult rebateResult = mDetailActivity.getRebateResult();
        // A null result, a null list or an empty list each hide the second section; an adapter
        // from an earlier bind stays attached to the recycler.
        if (rebateResult == null ||
                rebateResult.commonCouponItems == null ||
                rebateResult.commonCouponItems.size() == 0) {
            mSecondView.setVisibility(View.GONE);
            return;
        }

        // The adapter is built for the current coupon list on each bind.
        mAdapter = new CommonCouponAdapter(rebateResult.commonCouponItems);

        mCouponRecyclerView.setAdapter(mAdapter);
        // Notifying right after setAdapter makes the recycler lay out the new list's items.
        mAdapter.notifyDataSetChanged();
        mSecondView.setVisibility(View.VISIBLE);
    }

}
