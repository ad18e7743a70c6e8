/*
 * Shows the tip row of a sale session, either as a fixed text or as a countdown view. createView
 * inflates the layout and caches both child views. onBindViewHolder chooses between them from the
 * item's status and remembers the item it last bound. As in the other holders, an IpChange in
 * $ipChange takes over each call.
 */
package com.taobao.etao.common.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonLimitRobTipItem;
import com.taobao.etao.common.view.CommonLimitRobCountDownTipView;

public class CommonLimitRobTipViewHolder implements CommonBaseViewHolder<CommonLimitRobTipItem> {
    public static transient volatile IpChange $ipChange;
    private CommonLimitRobCountDownTipView mTipView;
    private TextView mTextView;
    /**
     * Last bound item, compared by reference so that rebinding the same object is skipped.
     */
    private CommonLimitRobTipItem mRobTipItem;
    private View mTopView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        mTopView = inflater.inflate(R.layout.is, parent, false);
        mTextView = (TextView) mTopView.findViewById(R.id.sm);
        mTipView = (CommonLimitRobCountDownTipView) mTopView.findViewById(R.id.sn);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonLimitRobTipItem robTipItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/common/item/CommonLimitRobTipItem;)V", new Object[]{this, Integer.valueOf(position), robTipItem});
        } else if (mRobTipItem != robTipItem) {
            mRobTipItem = robTipItem;
            // Status "1" shows the fixed text and hides the countdown; any other status, including
            // null, hands the item to the countdown view.
            if (TextUtils.equals("1", robTipItem.status)) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText("本场商品还可继续抢购");
                mTipView.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility(View.GONE);
                mTipView.setVisibility(View.VISIBLE);
                mTipView.notifyData(robTipItem);
            }
        }
    }
}
