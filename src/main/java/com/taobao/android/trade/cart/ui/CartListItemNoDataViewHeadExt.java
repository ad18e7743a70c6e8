/*
 * Header view holder for the empty-cart state. makeView inflates the layout and caches its root
 * panel, and bindData shows that panel only when the bound component is a NoDataComponent whose
 * isShow is true. In that case the panel's home-page button routes to the guess page when clicked.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.view.View;

import com.taobao.cart.protocol.model.NoDataComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.etao.app.init.HomeAppinfo;
import com.taobao.sns.router.PageRouter;

public class CartListItemNoDataViewHeadExt extends CartBaseViewHolder implements
		View.OnClickListener {

	private View rootView;

	public CartListItemNoDataViewHeadExt(Context context) {
		super(context);
	}

	private void initView() {
		// rootView is only set here, so bindData depends on makeView having run first.
		rootView = mViewLayout.findViewById(R.id.layout_cart_list_no_data);
	}

	@Override
	protected View makeView() {
		mViewLayout = View.inflate(mContext, R.layout.cart_list_no_data_head_ex,
				null);
		initView();
		return mViewLayout;
	}

	@Override
	protected void bindData() {
		if (mComponent instanceof NoDataComponent) {
			boolean show = ((NoDataComponent) mComponent).isShow();
			if (show) {
				rootView.setVisibility(View.VISIBLE);
				mViewLayout.findViewById(R.id.button_goto_homepage).setOnClickListener(this);
			}else {
				rootView.setVisibility(View.GONE);
			}
		}else {
			// Any component that is not a NoDataComponent hides the panel as well.
			rootView.setVisibility(View.GONE);
		}
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_goto_homepage) {
			PageRouter.getInstance().gotoPage(HomeAppinfo.PAGE_GUESS);
		}
	}
}
