/*
 * Drives an endlessly looping image slider of BannerItemData entries and turns taps into panel
 * switches plus a click log. start only asks FeedHomeDataModel for banner data; the slider changes
 * when updateBanner receives a HomeBannerDataEvent. updateBanner replaces the adapter's list, sets
 * the dot count and begins autoplay. The adapter reports Integer.MAX_VALUE pages and maps each
 * page to an item by modulo. Each page's view carries an InnerBannerItemDataWrapper tag that the
 * one shared click listener reads.
 */
package com.cyrarex.mobile.feedstream.will;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyrarex.mobile.ancient.AncientPic;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.util.JumpUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.views.DotView;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;

import java.util.ArrayList;

public class HomeBannerController {


    private static final String PAGE_PREFIX = "#page/";
    /**
     * Stored as a view tag so the click listener knows which item was tapped and its 0-based slot
     * among the real items.
     */
    private static class InnerBannerItemDataWrapper {
        private int mIndex;
        private BannerItemData mBannerItemData; // data

        private InnerBannerItemDataWrapper(int index, BannerItemData itemData) {
            mIndex = index;
            mBannerItemData = itemData;
        }
    }

    private SliderBanner mSliderBanner;
    private InnerAdapter mBannerAdapter = new InnerAdapter();
  

    private ImageLoader mImageLoader;
    private DotView mDotView;



    public HomeBannerController(SliderBanner sliderBanner) {
        // The image loader is created from the slider's context, and the dot indicator must exist
        // inside the slider as home_banner_indicator.
        mImageLoader = EtaoImageLoader.createStableImageLoader(sliderBanner.getContext());
        mSliderBanner = sliderBanner;
        mDotView = (DotView) sliderBanner.findViewById(R.id.home_banner_indicator);
        mSliderBanner.setAdapter(mBannerAdapter);
    }

  
    /**
     * bannerItemList must not be null, because its size is read for the dots.
     */
    public void updateBanner(FeedHomeDataModel.HomeBannerDataEvent event) {
        mBannerAdapter.setData(event.bannerItemList);
        mBannerAdapter.notifyDataSetChanged();
        mDotView.setNum(event.bannerItemList.size());
        mSliderBanner.beginPlay();
    }

    public void start() {
        FeedHomeDataModel.getInstance().queryBannerData();
    }

    private class InnerAdapter extends BannerAdapter {
        private ArrayList<BannerItemData> mBannerList;

        public void setData(ArrayList<BannerItemData> bannerList) {
            mBannerList = bannerList;
        }
        public BannerItemData getItem(int position) {
            return mBannerList == null ? null : mBannerList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int pos) {
            return (mBannerList != null && mBannerList.size() != 0) ? 
            		(pos % mBannerList.size()) : 0;
        }
        @Override
        public View getView(LayoutInflater inflater, int position) {
            // A fresh view is inflated for every page, with no recycling.
            View view = inflater.inflate(R.layout.home_banner_item, null);

            BannerItemData item = getItem(position);
            CubeImageView horizontalImage = (CubeImageView) view.findViewById(R.id.home_banner_pic);
            horizontalImage.setAdjustViewBounds(false);
            horizontalImage.setScaleType(ImageView.ScaleType.FIT_XY);
            String picUrl = item.getPicUrl();
            if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
                horizontalImage.loadImage(mImageLoader, picUrl);
            } else {
                int targetPicId=AncientPic.getPicByName(picUrl);
                horizontalImage.setImageResource(targetPicId);

            }

            view.setOnClickListener(mOnItemClickListener);
            
            view.setTag(new InnerBannerItemDataWrapper(getPositionForIndicator(position), item));
            return view;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the slider scroll without end; no data gives 0 pages.
            return (mBannerList != null && mBannerList.size() != 0) ? Integer.MAX_VALUE : 0;
        }
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof InnerBannerItemDataWrapper) {
                InnerBannerItemDataWrapper wrapper = (InnerBannerItemDataWrapper) tag;
                BannerItemData data = wrapper.mBannerItemData;
                // 处理两种点击跳转
                Bundle bundle=new Bundle();
                String url=data.getUrl();
                if(url.startsWith("http://")){
                	bundle.putString("url", data.getUrl());
                    bundle.putString("title", data.getTitle());
                	PanelManager.getInstance().switchPanel(15, bundle, null);
                }else if(url.startsWith(PAGE_PREFIX)){
                	String className=StringUtil.substringAfter(url, PAGE_PREFIX);
                	int panelId=(Integer)JumpUtil.getTargetClassNameOrId(className, 2);
            		 if( panelId > 0 ){
            			 PanelManager.getInstance().switchPanel(panelId, bundle, null);
            	     }
                }
				// The click is logged whatever form the url takes, with a 1-based slot; the first
				// item gives locate=1-1.
				String args = "column_id=27,locate=1-" + (wrapper.mIndex + 1) + ",url=" + data.getUrl();
				TBS.Adv.ctrlClicked(CT.Button, "Banner", args);
            }
        }
    };

}
