/*
 * Shows the product pictures in a pager whose height is set to the screen width, with a dot row
 * that follows the current page. getView creates the pager adapter once and registers this holder
 * as the page-change listener. fillData pushes the image list into the dot view and the adapter,
 * and onPageSelected moves the dot highlight.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.PicGalleryViewModel;
import com.taobao.etao.common.adapter.CommonPicPagerAdapter;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.view.EtaoDetailPicDotView;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.views.EtaoViewPager;

public class EtaoDetailPicGalleryViewHolder extends DetailViewHolder<PicGalleryViewModel>
        implements ViewPager.OnPageChangeListener {

    private EtaoDetailPicDotView mDotView;
    private EtaoViewPager mViewPager;
    private CommonPicPagerAdapter mAdapter;

    public EtaoDetailPicGalleryViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.etao_detail_pic_gallery, null);
        mViewPager = (EtaoViewPager) view.findViewById(R.id.etao_detail_pic_viewpager);
        mViewPager.addOnPageChangeListener(this);
        mDotView = (EtaoDetailPicDotView) view.findViewById(R.id.etao_detail_pic_dot_view);

        mAdapter = new CommonPicPagerAdapter(context);
        // The adapter is created once per inflated view and reused by every later bind.
        mViewPager.storeAdapter(mAdapter);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mViewPager.getLayoutParams();
        // The height equals the screen width in pixels, e.g. 1080 px on a screen 1080 px wide.
        layoutParams.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mViewPager.setLayoutParams(layoutParams);

        return view;
    }

    @Override
    protected void fillData(PicGalleryViewModel picGalleryViewModel) {

        // The dot view gets the list before the null check below, so it also receives a null list.
        mDotView.notifyData(picGalleryViewModel.images);

        // A null image list leaves the adapter's earlier images in place.
        if (mAdapter == null || picGalleryViewModel.images == null) {
            return;
        }

        mAdapter.setImageList(picGalleryViewModel.images);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // The selected page index is passed to the dot view so it can highlight the matching dot.
        if (mDotView != null) {
            mDotView.notifyChange(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
