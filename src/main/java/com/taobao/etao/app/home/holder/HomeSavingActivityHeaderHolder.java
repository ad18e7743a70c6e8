/*
 * Fills a saving-activity header. createView inflates the layout and caches its icon, logo and
 * description image views. onBindViewHolder then loads the item's three image URLs into those
 * views, so createView must run first.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSavingActivityHeaderItem;
import com.taobao.sns.views.EtaoDraweeView;

public class HomeSavingActivityHeaderHolder implements HomeBaseViewHolder<HomeSavingActivityHeaderItem> {

    private View mTopView;
    private EtaoDraweeView mHeaderIconImg;
    private EtaoDraweeView mHeaderLogoImg;
    private EtaoDraweeView mHeaderDecImg;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTopView = inflater.inflate(R.layout.home_views_saving_common_header, viewGroup, false);
        initView(mTopView);
        return mTopView;
    }

    protected void initView(View topView) {
        mHeaderIconImg = (EtaoDraweeView) topView.findViewById(R.id.home_saving_brand_header_icon_img);
        mHeaderLogoImg = (EtaoDraweeView) topView.findViewById(R.id.home_saving_brand_header_logo_img);
        mHeaderDecImg = (EtaoDraweeView) topView.findViewById(R.id.home_saving_brand_header_dec_img);

    }

    @Override
    public void onBindViewHolder(int position, HomeSavingActivityHeaderItem item) {

        // Each URL is set with no emptiness check, so every bind replaces all three images.
        mHeaderIconImg.setImageURI(Uri.parse(item.iconImg));
        mHeaderLogoImg.setImageURI(Uri.parse(item.bannerImg));
        mHeaderDecImg.setImageURI(Uri.parse(item.descImg));

    }
}
