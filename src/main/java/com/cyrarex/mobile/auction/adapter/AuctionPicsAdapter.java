/*
 * Pages through auction pictures given as a list of URLs. Each page is a CubeImageView created for
 * its position, tagged with that position and loaded through a mutable image loader. Tapping a
 * page logs the click and starts DisplayImagesActivity with a parameter holding the whole list,
 * type 1, and the tapped position as the page to open on.
 */
package com.cyrarex.mobile.auction.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.ut.AutoUserTrack;

import in.srain.cube.image.CubeImageView;

import java.util.List;

public class AuctionPicsAdapter extends PagerAdapter {
	
	private List<String> images;
	private Activity mActivity;
	
	private EtaoImageLoader mAuctionImageLoader;
	
	public AuctionPicsAdapter(List<String> aImages, Activity activity) {
		this.mActivity = activity;
		this.images = aImages;
		initImageService();
	}
	
	private void initImageService() {		
		mAuctionImageLoader = EtaoImageLoader.createMutableImageLoader(mActivity);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return images == null ? 0 : images.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CubeImageView imageView = new CubeImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String path = images.get(position);
		// The position stored here is read back on tap as the starting index in the full-screen
		// viewer.
		imageView.setTag(position);
		imageView.setOnClickListener(onClickListener);
		imageView.loadImage(mAuctionImageLoader, path);
		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned as the key.
		container.removeView((View)object);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			AutoUserTrack.HTDaigouDetailPage.triggerPicClick();
			
			Intent itt = new Intent(mActivity, DisplayImagesActivity.class);
			final DisplayImageParam param = new DisplayImageParam();
			// type 1: images loaded from the server
			param.setType(1);
			// The full list is passed so the viewer can page through every picture, not just the
			// tapped one.
			param.setImages(images);
			
			Object tag = view.getTag();
			// A view without a tag opens the viewer at the first picture.
			int index = 0;
			if (tag != null) {
				index = (Integer)tag;
			}
			param.setCurrentItem(index);
			itt.putExtra("imageParam", param);
			mActivity.startActivity(itt);
		}
		
	};

}
