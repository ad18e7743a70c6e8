/*
 * Drives an auto-playing image banner. createView or managerBanner sizes the banner container to
 * the screen width by a 280/750 height and attaches the inner adapter. play then loads the list,
 * refreshes the adapter, sets the dot count and starts playback, so managerBanner must run first.
 * The adapter maps any page position onto the list by modulo, and each page carries its item as a
 * tag for the shared click listener.
 */
package com.taobao.sns.app.home.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.home.dao.SliderBannerItem;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;

import java.util.List;

public class SliderBannerController {
    /**
     * Computed once, when the class is loaded, from the screen width at that time; a 1080 wide
     * screen gives 302400/750 = 403 after integer division.
     */
    public static final int HEIGHT = LocalDisplay.SCREEN_WIDTH_PIXELS * 280 /750;

    private HomeSliderBanner mSliderBanner;
    private InnerAdapter mBannerAdapter = new InnerAdapter();

    public HomeSliderBanner createView(LayoutInflater layoutInflater){
        HomeSliderBanner sliderBanner = (HomeSliderBanner) layoutInflater.inflate(R.layout.is_views_slider_banner, null);
        managerBanner(sliderBanner);
        return sliderBanner;
    }
    public void managerBanner(HomeSliderBanner sliderBanner) {
        View containerView = sliderBanner.findViewById(R.id.home_slider_banner_container);
        // 设置布局的大小
        containerView.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, HEIGHT));
        mSliderBanner = sliderBanner;
        sliderBanner.setAdapter(mBannerAdapter);
    }

    public void play(List<SliderBannerItem> mDataList){
        mBannerAdapter.setData(mDataList);
        mBannerAdapter.notifyDataSetChanged();
        // The dot count is the real list size, so play needs a non-null list.
        mSliderBanner.setDotNum(mDataList.size());
        mSliderBanner.beginPlay();
    }

    private View.OnClickListener mClickItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the item that getView stored on the page; pages with no matching tag are
            // ignored.
            SliderBannerItem tag = UiUtils.getTag(
                    v, SliderBannerItem.class);
            if (tag != null) {
                tag.onClick(v);
            }
        }
    };

    private class InnerAdapter extends BannerAdapter {
        private List<SliderBannerItem> mDataList;

        public void setData(List<SliderBannerItem> dataList){
            mDataList = dataList;
        }

        public SliderBannerItem getItem(int position) {
            SliderBannerItem bannerItem = null;
            if (mDataList != null && mDataList.size() != 0){
                // Wraps positions past the end, so with 5 items position 7 shows item 2.
                int realPosition = position % mDataList.size();
                bannerItem = mDataList.get(realPosition);
            }
            return bannerItem;
        }

        @Override
        public int getPositionForIndicator(int position) {
            // Uses the same modulo as getItem so the highlighted dot matches the page shown; with
            // no data it returns 0.
            return mDataList != null && mDataList.size() != 0 ? (position % mDataList.size()) : 0;
        }

        @Override
        public View getView(LayoutInflater inflater, final int position) {
            SliderBannerItem sliderBannerItem = getItem(position);
            
            View pageItem = inflater.inflate(R.layout.home_banner_item, null);
            EtaoDraweeView disPlayImageView = (EtaoDraweeView) pageItem.findViewById(
                    R.id.home_banner_item_image);
            // Each image is forced to the banner size, and center crop fills it without
            // distortion, trimming any overflow.
            disPlayImageView.setLayoutParams(
                    new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, HEIGHT));
            disPlayImageView.setAdjustViewBounds(false);
            disPlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Uri uri = Uri.parse(sliderBannerItem.image);
            disPlayImageView.setImageURI(uri);
            // The tag links this page to its item for mClickItemListener.
            pageItem.setTag(sliderBannerItem);
            pageItem.setOnClickListener(mClickItemListener);
            return pageItem;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }
    }
}
