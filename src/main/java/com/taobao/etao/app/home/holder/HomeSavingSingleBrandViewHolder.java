/*
 * The single-brand saving card: it supplies its own item and summary layouts to the base holder,
 * finds two extra images after the base set-up, and loads a logo from the item plus a fixed
 * drawable on each bind. Its onClick replaces the base one, routing to the container's tag URL
 * without the tracking call.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSavingActivityBaseItem;
import com.taobao.etao.app.home.item.HomeSavingActivitySingleBrandItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;

/**
 * 淘宝首页神器模块Holder定义
 */
public class HomeSavingSingleBrandViewHolder extends HomeSavingBaseViewHolder<HomeSavingActivitySingleBrandItem> {

    private EtaoDraweeView mMiddleBrandImage;
    private EtaoDraweeView mHongbaoImg;
    private View mTopView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Keeps its own reference to the root view returned by the base inflate.
        mTopView = super.createView(inflater, viewGroup);
        return mTopView;
    }

    @Override
    protected void initView(View topView, LayoutInflater inflater) {
        // The base runs first, so the lookups below happen after the summary layout has been
        // inflated into the item.
        super.initView(topView, inflater);
        mMiddleBrandImage = (EtaoDraweeView) topView.findViewById(R.id.home_saving_singgle_middle_brand_pic);
        mHongbaoImg = (EtaoDraweeView) topView.findViewById(R.id.home_saving_singgle_hongbao_img);
    }

    @Override
    public void onBindViewHolder(int type, HomeSavingActivityBaseItem item) {
        super.onBindViewHolder(type, item);
        // Loads the item's logoUrl on every bind, after the base has filled in the shared fields.
        mMiddleBrandImage.setImageURI(Uri.parse(item.logoUrl));
        mHongbaoImg.setAnyImageURI(Uri.parse("res://com.taobao.prometheus/"+ R.drawable.home_sheng_hongbao_img));
    }

    @Override
    public void onClick(View v) {
        // Unlike the base handler, this routes without calling AutoUserTrack.
        if (v.getId() == R.id.home_saving_container) {
            String url = (String) v.getTag();
            PageRouter.getInstance().gotoPage(url);
        }
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.home_views_saving_single_brand;
    }

    @Override
    protected int getBrandSummaryLayoutViewId() {
        return R.layout.home_saving_single_brand_summary;
    }
}
