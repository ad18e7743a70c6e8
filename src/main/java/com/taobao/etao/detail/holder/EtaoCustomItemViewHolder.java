/*
 * Fills a custom rebate banner (background, icon, brand image and extra message) from the hosting
 * detail activity's rebate result, and drives a countdown view from the same result. getView links
 * the countdown view back to this holder so it can call refreshCountDown later, and fillData also
 * ends with that call. The extra-message text view is shared by the banner and the countdown, so
 * refreshCountDown overrides the text and visibility that fillData has just set.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoCustomItemViewModel;
import com.taobao.etao.detail.view.EtaoDetailRebateCountDownView;
import com.taobao.sns.views.image.EtaoDraweeView;

public class EtaoCustomItemViewHolder extends DetailViewHolder<EtaoCustomItemViewModel> {

    private EtaoDetailRebateCountDownView mEtaoDetailRebateCountDownView;

    private Context mContext;
    private EtaoDetailActivity mDetailActivity;

    private View mSecondTop;

    private ImageView mIconImg;
    private ImageView mBrand;
    private TextView mRebateMsgEx;

    public EtaoCustomItemViewHolder(Context context) {
        super(context);

        this.mContext = context;
        // Rebate data comes only from an EtaoDetailActivity host; with any other context, fillData
        // returns without touching the views.
        if (context instanceof EtaoDetailActivity) {
            mDetailActivity = (EtaoDetailActivity) context;
        }
    }

    @Override
    protected View getView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.etao_detail_custome_layout, null);
        mSecondTop = view.findViewById(R.id.etao_detail_rebate_second_top);
        mIconImg = (EtaoDraweeView)view.findViewById(R.id.etao_detail_rebate_icon_img);
        mBrand = (ImageView)view.findViewById(R.id.etao_detail_rebate_brand);
        mRebateMsgEx = (TextView)view.findViewById(R.id.etao_detail_rebate_msgex);
        mEtaoDetailRebateCountDownView = (EtaoDetailRebateCountDownView)view.findViewById(R.id.etao_detail_rebate_count_down);
        // Registering this holder lets the countdown view call back into refreshCountDown.
        mEtaoDetailRebateCountDownView.setEtaoCustomItemViewHolder(this);
        return view;
    }

    @Override
    protected void fillData(EtaoCustomItemViewModel secondRefreshViewModel) {

        // 返利中的自定义部分

        if (mDetailActivity == null) {
            return;
        }

        EtaoRebateResult rebateResult = mDetailActivity.getRebateResult();

        // A missing result hides the section and returns before the icon, brand, message and
        // countdown are updated, so those views keep their state from an earlier bind.
        if (rebateResult == null) {
            mSecondTop.setVisibility(View.GONE);
            return;
        }

        // A background resource id of 0 means there is no background, and the whole section is
        // hidden just as for a missing result.
        if (rebateResult.customBackgroundImg == 0) {
            mSecondTop.setVisibility(View.GONE);
            return;
        }

        mSecondTop.setBackgroundResource(rebateResult.customBackgroundImg);
        mSecondTop.setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(rebateResult.iconUrl)) {
            Uri uri = Uri.parse(rebateResult.iconUrl);
            mIconImg.setVisibility(View.VISIBLE);
            mIconImg.setImageURI(uri);
        } else {
            mIconImg.setVisibility(View.GONE);
        }

        // brandImg is a drawable resource id, and 0 is taken as no brand image.
        if (rebateResult.brandImg != 0) {
            mBrand.setImageResource(rebateResult.brandImg);
            mBrand.setVisibility(View.VISIBLE);
        } else {
            mBrand.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rebateResult.rebateMsgExtra)) {
            mRebateMsgEx.setText(rebateResult.rebateMsgExtra);
            mRebateMsgEx.setVisibility(View.VISIBLE);
        } else {
            mRebateMsgEx.setVisibility(View.GONE);
        }

        refreshCountDown(rebateResult);
    }

    /**
     * Shows or hides the countdown from countDownData and then picks the message by mStatus: 1
     * gives the start string, 2 the process string, and any other value hides the message. For
     * example, isShowMsg true with mStatus 3 leaves the message GONE even though it was made
     * visible just before.
     */
    public void refreshCountDown(EtaoRebateResult etaoRebateResult) {
        // Along with hiding the view, this also calls stopCountDown, so the hidden view is told to
        // stop.
        if (etaoRebateResult == null || etaoRebateResult.countDownData == null || !etaoRebateResult.countDownData.needCountDown) {
            mEtaoDetailRebateCountDownView.setVisibility(View.GONE);
            mEtaoDetailRebateCountDownView.stopCountDown();
            return;
        }
        if(etaoRebateResult.countDownData.isShowMsg) {
            mRebateMsgEx.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the message's space in the layout, unlike GONE.
            mRebateMsgEx.setVisibility(View.INVISIBLE);
        }
        // The countdown view gets its data before the status check, which only changes the message
        // text.
        mEtaoDetailRebateCountDownView.notifyData(etaoRebateResult.countDownData);
        int status = etaoRebateResult.countDownData.mStatus;
        if (status == 1) {
            mRebateMsgEx.setText(mContext.getResources().getString(R.string.etao_detail_start));
        } else if (status == 2) {
            mRebateMsgEx.setText(mContext.getResources().getString(R.string.etao_detail_process));
        } else {
            mRebateMsgEx.setVisibility(View.GONE);
        }
    }
}
