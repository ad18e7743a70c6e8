/*
 * Shows favorited shops on the shared favorites fragment with its own layout, adapter, API and
 * view action. It leaves supportLongClick false, so the long-press dialog, the only shown caller
 * of deleteFavorite, is never attached. Its empty init means loading waits for initData or a pull
 * to refresh.
 */
package com.cyrarex.mobile.favorite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.adapter.FavoriteShopsAdapter;
import com.cyrarex.mobile.favorite.data.ShopDO;
import com.cyrarex.mobile.favorite.util.FavoriteViewUtil;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;

import java.util.List;

/**
 * 店铺收藏的fragment
 */
public class FavoriteShopsFragment extends FavoriteBaseFragment<ShopDO> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView so that requests built later use the shop API.
        mApiInfo = MtopApiInfo.FAVORITE_SHOP;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
    }

    @Override
    protected FavoriteListBaseAdapter<ShopDO> createAdapter(List<ShopDO> dataList) {
        return isAdded() ? new FavoriteShopsAdapter<ShopDO>(getActivity(), dataList) : null;
    }

    @Override
    protected void viewFavorite(int position) {
        // The position is already the data index, shifted by one in the base click listener.
        FavoriteViewUtil.viewShop(favoriteAdapter.getDataList(), position);
    }

    @Override
    protected void deleteFavorite(int position) {

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.favorite_shops, null);
    }
}
