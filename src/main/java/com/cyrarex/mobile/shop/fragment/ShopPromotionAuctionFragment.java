/*
 * Shows a seller's promotional items: it asks for sort 3 from the SHOP_PROMOTION API, shows them
 * with ShopPromotionAdapter, and sets its own text on the no_data view when the first page is
 * empty. It uses the same layout as the hot-items fragment, and its empty init leaves loading to
 * initData or the list's refresh, retry or last-item callbacks.
 */
package com.cyrarex.mobile.shop.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.shop.ShopActivity;
import com.cyrarex.mobile.shop.adapter.ShopAuctionBaseAdapter;
import com.cyrarex.mobile.shop.adapter.ShopPromotionAdapter;
import com.cyrarex.mobile.shop.data.ShopAuctionDO;
import com.taobao.etao.R;

import java.util.List;

public class ShopPromotionAuctionFragment extends ShopAuctionBaseFragment {

    private static final int PROMOTION_SORT = 3;

    public ShopPromotionAuctionFragment() {
	super();
    }

    public ShopPromotionAuctionFragment(ShopActivity.ShopFragmentInitCounter initCounter) {
	super(initCounter);
    }

    @Override
    protected int getLayoutResourceId() {
	return R.layout.shop_promotion_fragment;
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getSortNum() {
	return PROMOTION_SORT;
    }

    @Override
    protected EtaoMtopConnector createConnector() {
	return new EtaoMtopConnector(MtopApiInfo.SHOP_PROMOTION);
    }

    @Override
    protected void showNoDataHint() {
	TextView noData = (TextView) mFragmentView.findViewById(R.id.no_data);
	if (noData != null) {
	    noData.setText("该店铺暂时没有促销的商品");
	    noData.setVisibility(View.VISIBLE);
	}
    }

    @Override
    protected ShopAuctionBaseAdapter createAdapter(List<ShopAuctionDO> list) {
	// Returns null when the fragment is detached, because the adapter needs the activity as its
	// context.
	return this.isAdded() ? new ShopPromotionAdapter(getActivity(), list) : null;
    }

}
