/*
 * Builds the rule and tips section: a tips row with an optional detail button, main and sub
 * message texts, and a service tip row, each shown or hidden from the hosting detail activity's
 * rebate result. The service tip opens a description dialog built from two string resources. The
 * tips row either opens h5InfoUrl in a web-view dialog or, when that value equals LOGIN, starts a
 * login check. The divider is set last from the two rows' visibility, so it must follow both
 * decisions.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoRuleTipViewModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.views.dialog.ISCommonDescDialog;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;

import java.util.ArrayList;

public class EtaoRebateRuleViewHolder extends DetailViewHolder<EtaoRuleTipViewModel> implements View.OnClickListener {

    /**
     * A URL value that means "check login" instead of opening a page; onClick compares mUrl
     * against it.
     */
    private static final String LOGIN = "etao://login";

    private Context mContext;
    private EtaoDetailActivity mDetailActivity;

    private View mTopView;

    private View mEtaoRebateTips;
    private View mRuleDivider;
    private TextView mRuleButton;
    private TextView mRuleMain;
    private TextView mRuleSub;

    private View mServiceTip;

    private String mUrl;

    public EtaoRebateRuleViewHolder(Context context) {
        super(context);
        this.mContext = context;
        if (context instanceof EtaoDetailActivity) {
            mDetailActivity = (EtaoDetailActivity) context;
        }
    }

    @Override
    protected View getView(Context context) {

        mTopView = LayoutInflater.from(context).inflate(R.layout.etao_rule_tip_layout, null);
        mEtaoRebateTips = mTopView.findViewById(R.id.etao_rebate_tips);
        mRuleDivider = mTopView.findViewById(R.id.etao_rule_divider);
        mRuleButton = (TextView)mTopView.findViewById(R.id.etao_rule_butten_detail);
        mRuleMain = (TextView)mTopView.findViewById(R.id.etao_rule_tip_main);
        mRuleSub = (TextView)mTopView.findViewById(R.id.etao_rule_tip_sub);
        mServiceTip = mTopView.findViewById(R.id.etao_service_tip);


        return mTopView;
    }

    @Override
    protected void fillData(EtaoRuleTipViewModel etaoRuleTipViewModel) {

        // The service tip listener is set before any early return, so it is attached even when
        // there is no activity or result.
        mServiceTip.setOnClickListener(this);

        // Without an EtaoDetailActivity host, the views keep their inflated state.
        if (mDetailActivity == null) {
            return;
        }

        EtaoRebateResult rebateResult = mDetailActivity.getRebateResult();

        // A null result hides both rows and the divider, while the message texts and button keep
        // their earlier state.
        if (rebateResult == null) {
            mEtaoRebateTips.setVisibility(View.GONE);
            mRuleDivider.setVisibility(View.GONE);
            mServiceTip.setVisibility(View.GONE);
            return;
        }

        // The URL is stored even when the tips row ends up hidden.
        mUrl = rebateResult.h5InfoUrl;

        // The tips row shows only for a rebate that is not a coupon and not a future one and that
        // has an info URL; e.g. isCoupon false, isFuture false and a non-empty h5InfoUrl make it
        // visible.
        if (!rebateResult.isCoupon && !TextUtils.isEmpty(rebateResult.h5InfoUrl) && !rebateResult.isFuture) {
            mEtaoRebateTips.setVisibility(View.VISIBLE);
        } else {
            mEtaoRebateTips.setVisibility(View.GONE);
        }

        if (rebateResult.showEtaoService) {
            mServiceTip.setVisibility(View.VISIBLE);
        } else {
            mServiceTip.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rebateResult.viewDetail)) {
            mRuleButton.setText(rebateResult.viewDetail);
            mRuleButton.setVisibility(View.VISIBLE);
            // The tips row becomes clickable only when a detail label exists; with an empty
            // viewDetail, a listener from an earlier bind stays.
            mEtaoRebateTips.setOnClickListener(this);
        } else {
            mRuleButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rebateResult.rebateMsg)) {
            mRuleMain.setText(rebateResult.rebateMsg);
            mRuleMain.setVisibility(View.VISIBLE);
        } else {
            mRuleMain.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rebateResult.rebateMsgExtra)) {
            mRuleSub.setText(rebateResult.rebateMsgExtra);
            mRuleSub.setVisibility(View.VISIBLE);
        } else {
            mRuleSub.setVisibility(View.GONE);
        }

        // This must run after the service tip and tips row visibilities above have been set.
        setDividerVisibility();
    }

    @Override
    public void onClick(View view) {
        if (view == mServiceTip) {
            ArrayList<ISCommonDescDialog.DescInfo> descInfos = new ArrayList<>();
            ISCommonDescDialog.DescInfo descInfo = new ISCommonDescDialog.DescInfo("100%返利保障", mContext.getResources().getString(R.string.etao_detail_service_rebate_ensure));
            descInfos.add(descInfo);
            descInfo = new ISCommonDescDialog.DescInfo("按实际支付金额返", mContext.getResources().getString(R.string.etao_detail_service_rebate_pay));
            descInfos.add(descInfo);
            ISCommonDescDialog dialog = new ISCommonDescDialog(mContext, "返利商品服务说明", descInfos);
            dialog.show();
        } else if (view == mEtaoRebateTips) {
            // Any value other than LOGIN opens in a web-view dialog; LOGIN instead calls
            // checkLogin with an empty follow-up action.
            if (!TextUtils.equals(LOGIN, mUrl)) {
                ISCommonWebViewDialog dialog = new ISCommonWebViewDialog(mContext, null, mUrl);
                dialog.show();
            } else {
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * The divider shows only when neither row is GONE, and INVISIBLE counts as shown; e.g. a
     * visible service tip with a GONE tips row gives a GONE divider.
     */
    private void setDividerVisibility() {
        if (mServiceTip.getVisibility() != View.GONE && mEtaoRebateTips.getVisibility() != View.GONE) {
            mRuleDivider.setVisibility(View.VISIBLE);
        } else {
            mRuleDivider.setVisibility(View.GONE);
        }
    }
}
