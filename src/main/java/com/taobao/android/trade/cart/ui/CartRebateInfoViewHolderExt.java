/*
 * Row view holder that shows rebate details for one cart item from a CartRebateComponent. bindData
 * picks one layout: a disabled requesting button while the rebate is new or being fetched, or a
 * retry button after a failure. Otherwise it shows tip, amount and type labels chosen by rebate
 * type and amount. Tapping retry puts the row back into the requesting look and asks
 * CartRebateInfoManager to fetch again. Tapping the similarity label opens the link that bindData
 * stored in its tag.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.android.trade.cart.model.CartRebateComponent;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;

public class CartRebateInfoViewHolderExt extends CartBaseViewHolder implements View.OnClickListener {

	private TextView mRebateInfoTipView;
	private TextView mRebateCountView;
	private TextView mRebateTypeView;
  private TextView mSimilarityTextView;
	private Button mRebateInfoButton;
	private View mLineView;

	public CartRebateInfoViewHolderExt(Context context) {
		super(context);
	}

	@Override
	protected View makeView() {
		View view = View.inflate(mContext, R.layout.cart_rebate_info_item,
				null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mLineView = view.findViewById(R.id.view_cart_rebate_line);
		mRebateInfoTipView = (TextView) view
				.findViewById(R.id.textview_cart_rebate_info_tip);
		mRebateCountView = (TextView) view
				.findViewById(R.id.textview_cart_rebate_info_count);
		mRebateTypeView = (TextView) view
				.findViewById(R.id.textview_cart_rebate_type);
    mSimilarityTextView = (TextView) view
        .findViewById(R.id.super_rebate_similarity);
    // Both clickable views use this holder as listener, and onClick tells them apart by identity.
    mSimilarityTextView.setOnClickListener(this);
		mRebateInfoButton = (Button) view
				.findViewById(R.id.button_cart_rebate_retry);
		mRebateInfoButton.setOnClickListener(this);
	}

  @Override
	protected void bindData() {
		// The cast requires the bound component to be a CartRebateComponent; any other type throws
		// here.
		CartRebateComponent component = (CartRebateComponent) mComponent;

    mLineView.setVisibility(component.isLastOne ? View.GONE : View.VISIBLE);
    if(!TextUtils.isEmpty(component.auctionId)) {
      mSimilarityTextView.setTag("etao://similar?item_id="+component.auctionId+"&spm=1002.8040266.111111.1");
      mSimilarityTextView.setVisibility(View.VISIBLE);
    } else {
      mSimilarityTextView.setVisibility(View.GONE);
    }

		// Both of these states return early, so the labels stay GONE and the button stays
		// unclickable until a later bind with a new state.
		if(component.state == CartRebateComponent.REBATE_STATE_REQUESTING||
				component.state == CartRebateComponent.REBATE_STATE_NEW ){
			mRebateInfoTipView.setVisibility(View.GONE);
			mRebateCountView.setVisibility(View.GONE);
			mRebateTypeView.setVisibility(View.GONE);
			mRebateInfoButton.setVisibility(View.VISIBLE);
			mRebateInfoButton.setText(R.string.cart_item_requesting);
			mRebateInfoButton.setClickable(false);
			return;
		} else if(component.state == CartRebateComponent.REBATE_STATE_FAILED ){
			mRebateInfoTipView.setVisibility(View.VISIBLE);
			mRebateCountView.setVisibility(View.GONE);
			mRebateTypeView.setVisibility(View.GONE);
			mRebateInfoButton.setVisibility(View.VISIBLE);
			mRebateInfoTipView.setText(R.string.cart_item_request_rebate_failed);
			mRebateInfoButton.setText(R.string.cart_item_request_retry);
			mRebateInfoButton.setClickable(true);
			return;
		}

		// From here on the rebate is loaded, so the button is always hidden.
		mRebateInfoButton.setVisibility(View.GONE);

		// This type shows the server's type text, or a not-rebate default, and an amount badge
		// with two decimals: 1.5 shows as 1.50 and 0 as 0.00. A negative amount hides the badge.
		if(component.rebateType == CommonRebateType.REBATE_TYPE_NOT_ETAO){//淘宝的商品
			mRebateCountView.setVisibility(View.VISIBLE);
			mRebateTypeView.setVisibility(View.GONE);
			mRebateInfoTipView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(component.rebateTypeStr)){
				mRebateInfoTipView.setText(component.rebateTypeStr);
			}else{
				mRebateInfoTipView.setText(R.string.cart_promote_not_rebate);
			}
			if(Double.compare(component.rebateAmount,0)>=0){
				mRebateCountView.setText(String.format("%.2f", component.rebateAmount));
				mRebateCountView.setBackgroundResource(R.drawable.bg_pre_rebate_round);
			}else{
				mRebateCountView.setText(R.string.cart_promote_not_rebate);
				mRebateCountView.setVisibility(View.GONE);
			}
		}else if (component.rebateType == CommonRebateType.REBATE_TYPE_NONE || component.rebateAmount <= 0) {
			mRebateCountView.setVisibility(View.GONE);
			mRebateTypeView.setVisibility(View.GONE);
			mRebateInfoTipView.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(component.rebateTypeStr)){
				mRebateInfoTipView.setText(R.string.cart_item_not_rebate);
			}else{
				mRebateInfoTipView.setText(component.rebateTypeStr);
			}
		} else {
			mRebateInfoTipView.setVisibility(View.VISIBLE);
			mRebateInfoTipView.setText(R.string.cart_item_rebate_count_tip);
			double realRebateAmount = component.rebateAmount;
			String rebateAmountString;
			// 以整数展示
			if (showAsInt(realRebateAmount)) {
				rebateAmountString = String
						.format("%d", (int) realRebateAmount);
			} else { // 保留两位小数展示
				rebateAmountString = String.format("%.2f", realRebateAmount); // 舍入后
			}
			mRebateCountView.setVisibility(View.VISIBLE);
			// Sheng uses the hongbao amount text with the super-sheng badge, super uses the rebate
			// count text with the super-rebate badge, and any other type shows the count with no
			// badge.
			if (CommonRebateType.REBATE_TYPE_SHENG == component.rebateType) {
				mRebateCountView.setText(mRebateCountView.getContext().getString(
						R.string.cart_item_hongbao_amount, rebateAmountString));
				mRebateTypeView.setText(R.string.cart_item_is_super_sheng);
				mRebateTypeView.setBackgroundResource(R.drawable.bg_save_round);
				mRebateTypeView.setVisibility(View.VISIBLE);
			} else if (CommonRebateType.REBATE_TYPE_SUPER == component.rebateType) {
				mRebateTypeView.setText(R.string.cart_item_is_super_rebate);
				mRebateTypeView.setBackgroundResource(R.drawable.bg_rebate_round);
				mRebateTypeView.setVisibility(View.VISIBLE);
				mRebateCountView.setText(mRebateCountView.getContext().getString(R.string.cart_item_rebate_count,
						rebateAmountString));
			}else{
				mRebateTypeView.setVisibility(View.GONE);
				mRebateCountView.setText(mRebateCountView.getContext().getString(R.string.cart_item_rebate_count,
						rebateAmountString));

			}
		}
	}

	// 判断金额乘以100后对100取余是否为0
	private boolean showAsInt(double realRebateAmount) {
		// For example, 3.0 gives 300 % 100 = 0, which is true, and 3.25 gives 325 % 100 = 25,
		// which is false.
		return (100 * realRebateAmount) % 100 == 0;
	}

	@Override
	public void onClick(View v) {
		if (v == mRebateInfoButton) {
			// The row switches to the requesting look at once, before the fetch starts, and a
			// click track is recorded for the button.
			mRebateCountView.setVisibility(View.GONE);
			mRebateInfoTipView.setVisibility(View.GONE);
			mRebateTypeView.setVisibility(View.GONE);
			mRebateInfoButton.setVisibility(View.VISIBLE);
			mRebateInfoButton.setText(R.string.cart_item_requesting);
			mRebateInfoButton.setClickable(false);
			CartRebateInfoManager.getInstance().tryToFetchRebateInfo(true, false);
			CartGlobal.getInstance().getCartTrack().onViewTrack(v, null);

		}else if(v==mSimilarityTextView){
      String jumpUrl = (String) v.getTag();
		  // An empty tag does nothing, so no page opens and no track is sent.
		  if(!TextUtils.isEmpty(jumpUrl)) {
				PageRouter.getInstance().gotoPage(jumpUrl);
		    AutoUserTrack.CartPage.triggerGotoSimilar();
      }
    }
	}

}
