/*
 * Shows a seller's newly listed items: it asks for sort 1 from the SHOP_NEW_AUCTION API, shows
 * them with ShopNewAuctionAdapter, and sets its own text on the no_data view when the first page
 * is empty. Sort 1 is also the value for which the base class resets ShopAuctionParser before each
 * first-page load.
 */
package com.cyrarex.mobile.shop.fragment;

import android.view.View;
import android.widget.TextView;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.shop.ShopActivity;
import com.cyrarex.mobile.shop.adapter.ShopAuctionBaseAdapter;
import com.cyrarex.mobile.shop.adapter.ShopNewAuctionAdapter;
import com.cyrarex.mobile.shop.data.ShopAuctionDO;
import com.taobao.etao.R;

import java.util.List;

public class ShopNewAuctionFragment extends ShopAuctionBaseFragment {

    private static final int NEW_AUCTION_SORT = 1;

    public ShopNewAuctionFragment() {
	super();
    }

    public ShopNewAuctionFragment(ShopActivity.ShopFragmentInitCounter initCounter) {
	super(initCounter);
    }

    @Override
    protected int getLayoutResourceId() {
	return R.layout.shop_new_auction_fragment;
    }

    @Override
    protected void init() {
	// Unlike the other tabs, this one starts loading page 0 as soon as its view is created, which
	// also marks it as loaded.
	initData();
    }

    @Override
    protected int getSortNum() {
	return NEW_AUCTION_SORT;
    }

    @Override
    protected EtaoMtopConnector createConnector() {
	return new EtaoMtopConnector(MtopApiInfo.SHOP_NEW_AUCTION);
    }

    @Override
    protected void showNoDataHint() {
	TextView noData = (TextView) mFragmentView.findViewById(R.id.no_data);
	if (noData != null) {
	    noData.setText("该店铺暂时没有上新的商品");
	    noData.setVisibility(View.VISIBLE);
	}
    }

    @Override
    protected ShopAuctionBaseAdapter createAdapter(List<ShopAuctionDO> list) {
	// Returns null when the fragment is detached, because the adapter needs the activity as its
	// context.
	return this.isAdded() ? new ShopNewAuctionAdapter(getActivity(), list) : null;
    }
}
