/*
 * Binds one points transaction row with description, date and amount, coloring the amount by
 * transaction type. Rows whose item carries an Alipay link show a detail tip and a right-side view
 * and become clickable; a tap hands the link to AppUtils.jumpAlipay and records a tracking event.
 */
package com.taobao.etao.common.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonConsumeRecordItem;
import com.taobao.sns.usertrack.AutoUserTrack;

public class CommonConsumeRecordHolder implements View.OnClickListener, CommonBaseViewHolder<CommonConsumeRecordItem> {
    private View mTopView;
    private TextView mConsumeMainTv;
    private TextView mDateTv;
    private TextView mAmountTv;
    private TextView mDetailTip;
    private TextView mRight;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView=inflater.inflate(R.layout.i_,viewGroup,false);
        mConsumeMainTv=mTopView.findViewById(R.id.u7);
        mDateTv=mTopView.findViewById(R.id.u6);
        mAmountTv=mTopView.findViewById(R.id.u5);
        mRight=mTopView.findViewById(R.id.c8i);
        mDetailTip=mTopView.findViewById(R.id.z4);

        return mTopView;
    }

    @Override
    public void onBindViewHolder(int pos, CommonConsumeRecordItem data) {
        mConsumeMainTv.setText(data.transDemo);
        mDateTv.setText(data.transDate);
        // Type 1 uses color s4; every other type uses si.
        int amountColor=data.transType==1?mTopView.getResources().getColor(R.color.s4):mTopView.getResources().getColor(R.color.si);
        // The amount is shown as the plain value turned into text, with no sign or unit added.
        String prefix = data.pointAmount+"";
        mAmountTv.setText(prefix);
        mAmountTv.setTextColor(amountColor);

        if(!TextUtils.isEmpty(data.alipayUrl)){
            mTopView.setOnClickListener(this);
            mDetailTip.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            mTopView.setTag(data.alipayUrl);
        }else{
            // Views are reused, so the listener and hint views are reset here, or a row without a
            // link would keep an earlier row's click target.
            mTopView.setOnClickListener(null);
            mDetailTip.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String url=(String)v.getTag();
        Context context=v.getContext();
        // Only an Activity context goes on, since its Application is passed along; otherwise the
        // tap does nothing and no tracking event is recorded.
        if (context instanceof Activity) {
            AppUtils.jumpAlipay(url,"请安装支付宝",((Activity) context).getApplication());
            AutoUserTrack.MyPointPage.triggerExpenditure();
        }
    }
}
