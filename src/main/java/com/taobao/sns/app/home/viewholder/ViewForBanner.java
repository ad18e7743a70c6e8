/*
 * Hosts a sliding banner row. createView inflates the layout, binds the HomeSliderBanner and hands
 * it to a SliderBannerController created once per holder. Each later showData passes the wrapped
 * ItemForBanner's bannerList to that controller's play, so createView must run before showData.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForBanner;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.app.home.view.HomeSliderBanner;
import com.taobao.sns.app.home.view.SliderBannerController;

import in.srain.cube.views.list.ViewHolderBase;

public class ViewForBanner extends ViewHolderBase<ItemWrapper> {

    @Bind(R.id.home_slider_banner)
    HomeSliderBanner sliderBanner;

    private SliderBannerController mSliderBannerController;

    @Override
    public View createView(LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.home_views_banner, null);

        ButterKnife.bind(this, view);

        // The controller is created after binding because managerBanner is given the sliderBanner
        // field that the bind call just filled.
        mSliderBannerController = new SliderBannerController();

        mSliderBannerController.managerBanner(sliderBanner);

        return view;
    }


    @Override
    public void showData(int position, ItemWrapper wrap) {

        ItemForBanner item = (ItemForBanner) wrap.item;

        mSliderBannerController.play(item.bannerList);
    }
}
