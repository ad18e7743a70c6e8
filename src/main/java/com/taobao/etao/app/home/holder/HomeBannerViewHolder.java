/*
 * Binds the home banner: a slider whose playback is delegated to HomeSliderBannerController, an
 * optional mask image, and a left-to-right gradient behind the container. createView must run
 * before onBindViewHolder, since it finds the views and attaches the controller to the slider.
 * Each bind recolors the background from the "navBar" theme, passes the item's bannerList to the
 * controller's play, and shows or hides the mask, all inside a TraceLog span.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeBannerItem;
import com.taobao.etao.app.home.view.HomeSliderBanner;
import com.taobao.etao.app.home.view.HomeSliderBannerController;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeSearchThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBannerViewHolder implements HomeBaseViewHolder<HomeBannerItem> {
    public static transient volatile IpChange $ipChange;
    private View mContainer;
    private HomeSliderBannerController mHomeSliderBannerController;
    private EtaoDraweeView mMaskView;
    private HomeSliderBanner sliderBanner;

    @Override // com.taobao.etao.common.holder.CommonBaseViewHolder
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View bannerView = inflater.inflate(R.layout.p1, null);
            this.mContainer = bannerView.findViewById(R.id.ae0);
            this.sliderBanner = (HomeSliderBanner) bannerView.findViewById(R.id.adw);
            this.mMaskView = (EtaoDraweeView) bannerView.findViewById(R.id.acn);
            // One controller per holder, attached to this holder's slider once. Later binds only
            // hand it a new list.
            this.mHomeSliderBannerController = new HomeSliderBannerController();
            this.mHomeSliderBannerController.managerBanner(this.sliderBanner);
            return bannerView;
        }
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
    }

    /**
     * Returns early, keeping the current background, when the "navBar" theme is absent or not a
     * HomeSearchThemeData. Otherwise it uses the theme's start and end colors when both are
     * non-empty. If either one is empty, both bundled resource colors are used instead.
     */
    private void setBannerBackground() {
        GradientDrawable gradientDrawable;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setBannerBackground.()V", new Object[]{this});
            return;
        }
        BaseThemeData theme = ThemeDataModel.getInstance().findTheme("navBar");
        if (!(theme instanceof HomeSearchThemeData)) {
            return;
        }
        HomeSearchThemeData navBar = (HomeSearchThemeData) theme;
        if (TextUtils.isEmpty(navBar.startColor) || TextUtils.isEmpty(navBar.endColor)) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{this.mContainer.getResources().getColor(R.color.sb), this.mContainer.getResources().getColor(R.color.sd)});
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{UiUtils.parseColor(navBar.startColor), UiUtils.parseColor(navBar.endColor)});
        }
        this.mContainer.setBackgroundDrawable(gradientDrawable);
    }

    @Override // com.taobao.etao.app.home.holder.HomeBaseViewHolder
    public void onBindViewHolder(int position, HomeBannerItem homeBannerItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The TraceLog begin here is paired with the end at the close of this branch, so the
            // span measures the whole bind.
            TraceLog.begin("banner onBindViewHolder");
            setBannerBackground();
            this.mHomeSliderBannerController.play(homeBannerItem.bannerList);
            // The mask is shown only for a non-empty msgImg.
            if (!TextUtils.isEmpty(homeBannerItem.msgImg)) {
                this.mMaskView.setVisibility(View.VISIBLE);
                this.mMaskView.setAnyImageUrl(homeBannerItem.msgImg);
            } else {
                // INVISIBLE keeps the mask's space in the layout.
                this.mMaskView.setVisibility(View.INVISIBLE);
            }
            TraceLog.end("banner onBindViewHolder");
            return;
        }
        ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeBannerItem;)V", new Object[]{this, new Integer(position), homeBannerItem});
    }
}
