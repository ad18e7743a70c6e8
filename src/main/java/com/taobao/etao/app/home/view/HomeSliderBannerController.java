/*
 * managerBanner must be called once with the banner view before play, because play uses the stored
 * banner. play can then be called again for each new list. The inner adapter keeps the list, and
 * each page view carries its item as its tag. The shared click listener reads that tag back and
 * calls the item's onClick. Positions past the list size wrap round by modulo, so any pager
 * position maps to an item and to its indicator dot.
 */
package com.taobao.etao.app.home.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.etao.app.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

import in.srain.cube.views.banner.BannerAdapter;

/**
 * Drives the home banner: the banner keeps the 750:280 width to height ratio of the screen
 * width, shows one page per HomeSliderBannerItem (cycling), and a tap on a page runs that item's
 * click.
 */
public class HomeSliderBannerController {
    /**
     * Computed once from the screen width. A 1080 px wide screen gives 1080 * 280 / 750 = 403 px,
     * because integer division drops the fraction.
     */
    public static final int HEIGHT = LocalDisplay.SCREEN_WIDTH_PIXELS * 280 / 750;

    private HomeSliderBanner mSliderBanner;
    private final InnerAdapter mBannerAdapter = new InnerAdapter();

    public void managerBanner(HomeSliderBanner sliderBanner) {
        mSliderBanner = sliderBanner;
        sliderBanner.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, HEIGHT));
        sliderBanner.setAdapter(mBannerAdapter);
    }

    public void play(List<HomeSliderBannerItem> dataList) {
        mBannerAdapter.setData(dataList);
        mBannerAdapter.notifyDataSetChanged();
        // A null list gives zero dots.
        mSliderBanner.setDotNum(dataList == null ? 0 : dataList.size());
        mSliderBanner.beginPlay();
    }

    private final View.OnClickListener mClickItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof HomeSliderBannerItem) {
                ((HomeSliderBannerItem) tag).onClick(v);
            }
        }
    };

    private class InnerAdapter extends BannerAdapter {
        private List<HomeSliderBannerItem> mDataList;

        void setData(List<HomeSliderBannerItem> dataList) {
            mDataList = dataList;
        }

        HomeSliderBannerItem getItem(int position) {
            // With an empty or missing list there is no item, so the page is left without an image
            // or a click listener.
            if (mDataList == null || mDataList.isEmpty()) {
                return null;
            }
            // With three items, position 7 shows the item at index 1.
            return mDataList.get(position % mDataList.size());
        }

        @Override
        public int getPositionForIndicator(int position) {
            return mDataList != null && !mDataList.isEmpty() ? position % mDataList.size() : 0;
        }

        @Override
        public View getView(LayoutInflater inflater, int position) {
            HomeSliderBannerItem item = getItem(position);
            View pageItem = inflater.inflate(R.layout.etao_home_banner_item, null);
            EtaoDraweeView imageView = (EtaoDraweeView) pageItem.findViewById(R.id.etao_home_banner_item_image);
            // The image takes the banner's own size and is cropped to fill it, whatever the
            // picture's ratio.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, HEIGHT));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (item != null) {
                imageView.setImageURI(Uri.parse(item.image));
                pageItem.setTag(item);
                pageItem.setOnClickListener(mClickItemListener);
            }
            return pageItem;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }
    }
}
