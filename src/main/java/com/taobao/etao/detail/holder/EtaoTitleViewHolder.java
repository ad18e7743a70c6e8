/*
 * Fills the title block of an item detail page. getView inflates the layout and caches its six
 * text views, and fillData then writes to them from the model's NodeBundle and from the rebate
 * result held by the hosting EtaoDetailActivity, so getView must run first. Sections with no data
 * are hidden (sub price, original price) or blanked (rebate info).
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.PriceNode;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoTitleViewModel;

public class EtaoTitleViewHolder extends DetailViewHolder<EtaoTitleViewModel> {


    /**
     * 标题
     */
    private TextView mName;

    /**
     * 返利价属性名称
     */
    private TextView mPriceTitle;
    /**
     * 返利价格
     */
    private TextView mRebatePrice;

    /**
     * 返利价格属性名称
     */
    private TextView mSubTitle;

    /**
     * 返利信息
     */
    private TextView mRebateInfo;

    /**
     * 原价
     */
    private TextView mOriPrice;

    /**
     * Set only when the holder is built with an EtaoDetailActivity context and null otherwise, in
     * which case fillData does nothing.
     */
    private EtaoDetailActivity mDetailActivity;


    public EtaoTitleViewHolder(Context context) {
        super(context);
        if (context instanceof EtaoDetailActivity) {
            mDetailActivity = (EtaoDetailActivity) context;
        }
    }


    @Override
    protected View getView(Context context) {


        // Inflated with a null parent, so no layout params from a container are applied here.
        View itemView = LayoutInflater.from(context).inflate(R.layout.etao_detail_title_layout, null);


        mName = itemView.findViewById(R.id.etao_detail_title_name);
        mPriceTitle = itemView.findViewById(R.id.etao_detail_rebate_price_title);
        mRebatePrice = itemView.findViewById(R.id.etao_detail_rebate_price);
        mSubTitle = itemView.findViewById(R.id.etao_detail_rebate_sub_price);
        mRebateInfo = itemView.findViewById(R.id.etao_detail_rebate_info);
        mOriPrice = itemView.findViewById(R.id.etao_detail_ori_price);

        return itemView;
    }


    @Override
    protected void fillData(EtaoTitleViewModel model) {
        // Without the activity there is no source for the rebate result, so every view keeps its
        // inflated content.
        if (mDetailActivity == null) {
            return;
        }
        NodeBundle nodeBundle = model.mNodeBundle;
        EtaoRebateResult result = mDetailActivity.getRebateResult();
        mName.setText(nodeBundle.itemNode.title);
        // The price gets the full-width ￥ prefix only when present; for example, priceText "99.00"
        // is shown as "￥99.00", and an empty one leaves the view untouched.
        if (!TextUtils.isEmpty(nodeBundle.priceNode.price.priceText)) {
            mRebatePrice.setText("￥" + nodeBundle.priceNode.price.priceText);
        }

        //返利价属性展示
        if (nodeBundle.priceNode.subPrice != null) {
            PriceNode.PriceData subPriceData = nodeBundle.priceNode.subPrice;
            // Both the sub price title and the sub price text must be non-empty; if either is
            // missing, neither view is written but both stay visible.
            if (!TextUtils.isEmpty(subPriceData.priceTitle) && !TextUtils.isEmpty(subPriceData.priceText)) {
                mSubTitle.setText(subPriceData.priceTitle + subPriceData.getPriceText());
                mPriceTitle.setText(nodeBundle.priceNode.price.priceTitle);

            }
        } else {
            mPriceTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);
        }


        //原价展示
        if (nodeBundle.priceNode.extraPrices.size() > 0) {
            PriceNode.PriceData priceData = nodeBundle.priceNode.extraPrices.get(0);
            mOriPrice.setText("￥" + priceData.priceText);
            mOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mOriPrice.setVisibility(View.GONE);
        }

        //返利信息
        if (result == null || TextUtils.isEmpty(result.rebateItem.rebateAmount)) {
            mRebateInfo.setText("");
        } else {
            String format = mContext.getResources().getString(R.string.etao_detail_rebate_amount);
            String rebateInfo = String.format(format, result.rebateItem.rebateAmount);
            mRebateInfo.setText(rebateInfo);
        }
    }
}
