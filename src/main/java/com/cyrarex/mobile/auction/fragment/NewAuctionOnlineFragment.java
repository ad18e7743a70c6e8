/*
 * Shows a notice when the item is not online. The view is hidden once created, and displayInfo
 * reveals it only for an offline auction.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

public class NewAuctionOnlineFragment extends NewAuctionBusinessFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_auction_online, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected void displayInfo() {
        // mResult is non-null here, because setData calls displayInfo only with a result.
        AuctionDO auction = mResult.getAuction();
        if (auction != null) {
            if (!auction.isOnline()) {
                mView.setVisibility(View.VISIBLE);
                // Looks up the tab fragment by its tag and passes 25 dp, converted to pixels by
                // DensityUtil.dip2px, to its adjustView.
                NewAuctionTabFragment tabFragment = (NewAuctionTabFragment) getFragmentManager()
                        .findFragmentByTag("auction_tab_fragment");
                tabFragment.adjustView(DensityUtil.dip2px(25.0F));
            }
        }
    }
}
