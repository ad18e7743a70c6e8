/*
 * Shows favorited products on the shared favorites fragment, supplying its layout, adapter, API
 * and its view and delete actions. Unlike the article and shop tabs, its init calls initData, so a
 * logged-in user's list loads as soon as the view is created. Every refresh also shows the
 * register hint.
 */
package com.cyrarex.mobile.favorite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.favorite.adapter.FavoriteAuctionsAdapter;
import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.data.AuctionDO;
import com.cyrarex.mobile.favorite.util.FavoriteAuctionDeleteUtil;
import com.cyrarex.mobile.favorite.util.FavoriteRegisterHintUtil;
import com.cyrarex.mobile.favorite.util.FavoriteViewUtil;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;

import java.util.List;

/**
 * 商品收藏的fragment
 */
public class FavoriteAuctionsFragment extends FavoriteBaseFragment<AuctionDO> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so that findViews attaches the long-press dialog and
        // requests use the product API.
        supportLongClick = true;
        mApiInfo = MtopApiInfo.FAVORITE_AUCTION;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.favorite_auctions, null);
    }

    @Override
    protected void refresh(){
        super.refresh();
        // Runs even when super.refresh returned early because a request was still in flight.
        FavoriteRegisterHintUtil.getInstance().displayRegisterHint(mView);
    }

    @Override
    protected void init() {
        initData();
    }

    @Override
    protected void viewFavorite(int position) {
        FavoriteViewUtil.viewAuction(favoriteAdapter.getDataList(), position);
    }

    @Override
    protected void deleteFavorite(int position) {
        // Positions arriving here are already shifted by one from list positions by the base
        // listeners.
        new FavoriteAuctionDeleteUtil(favoriteListView, favoriteAdapter).delete(position);
    }

    @Override
    protected FavoriteListBaseAdapter<AuctionDO> createAdapter(List<AuctionDO> dataList) {
        return isAdded() ? new FavoriteAuctionsAdapter<AuctionDO>(getActivity(), dataList) : null;
    }
}
