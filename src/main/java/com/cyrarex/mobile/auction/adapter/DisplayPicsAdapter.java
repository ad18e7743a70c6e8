/*
 * Shows images full screen in a pager, one CubeImageView per page, with a PhotoViewAttacher on
 * each page for zooming. The constructor's type picks the source: 1 loads URLs through an image
 * loader that asks for original-size images, and 0 binds local images through NativeImageBinder.
 * The loader's handler shows a shared loading frame while the visible page loads and hides it when
 * any load finishes. Tapping a page finishes the activity that hosts it.
 */
package com.cyrarex.mobile.auction.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.util.NativeImageBinder;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DisplayPicsAdapter extends PagerAdapter {
	
	protected LayoutInflater mInflater;
	private List<String> images;
	private Context mContext;
	/**
	 * Fixed at construction; the image loader is only created for type 1, so type 0 never touches
	 * it.
	 */
	private int type;
	private EtaoImageLoader mEtaoImageLoader;
	private FrameLayout mLoading;
	private Drawable mLoadingDrawable;
	
	public DisplayPicsAdapter(List<String> urls, Activity activity, int aType, FrameLayout aLoading) {
		this.type = aType;
		this.images = urls;
		this.mContext = activity;
		this.mLoading = aLoading;
		this.mInflater = LayoutInflater.from(activity);
		// type 1: images loaded from the server
		if (type == 1) {
			initImageService();
		}
		
		// Loaded for every type, but only the type 1 loading callback uses it.
		mLoadingDrawable = mContext.getResources().getDrawable(R.drawable.ic_loading_image_v3);
	}
	
	private void initImageService() {
		mEtaoImageLoader = EtaoImageLoader.createMutableImageLoader(mContext, new DisplayImageLoaderHandler());
		mEtaoImageLoader.setRequestOriginSize(true);
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final CubeImageView img = new CubeImageView(container.getContext());
		// The tap listener is attached to a new PhotoViewAttacher on every page.
		new PhotoViewAttacher(img).setOnViewTapListener(onViewTapListener);
		// The tag holds the page's URL so the loading callback can tell whether this is the page
		// on screen.
		img.setTag(images.get(position));
		downloadImage(images.get(position), img);
		// The view added here is also the page key, matched by identity in isViewFromObject.
		container.addView(img, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return img;
	}
	
	private void downloadImage(String url, CubeImageView imageView) {
		// type 1: server image, type 0: image stored on the phone
		if (type == 1) {
			imageView.loadImage(mEtaoImageLoader, url);
		} else if (type == 0) {
			NativeImageBinder.getInstance().setImageDrawable(url, imageView);
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	private PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {
		
		@Override
		public void onViewTap(View view, float x, float y) {
			Context context = view.getContext();
			// A tap closes the viewer whenever the page's context is an activity.
			if (context != null && context instanceof Activity) {
				((Activity)context).finish();
			}
		}
	};
	
	private class DisplayImageLoaderHandler implements ImageLoadHandler {

		@Override
		public void onLoadError(ImageTask imageTask, CubeImageView imageView, int errorCode) {
			
		}

		@Override
		public void onLoadFinish(ImageTask imageTask, CubeImageView imageView, BitmapDrawable drawable) {
			// Any finished load hides the shared frame, including a neighbouring page loaded in
			// advance by the pager.
			mLoading.setVisibility(View.GONE);
			imageView.setImageDrawable(drawable);
		}

		@Override
		public void onLoading(ImageTask imageTask, CubeImageView currImage) {
			int currentItem = -1;
			if (currentItem >= images.size()) {
				return;
			}
			
			// The visible page index is read from the hosting activity's public field.
			if (mContext instanceof DisplayImagesActivity) {
				currentItem = ((DisplayImagesActivity)mContext).mCurrentItem;
			}
			
			// show the loading frame only for the page currently displayed
			String url = (String)currImage.getTag();
			String cItemUrl = images.get(currentItem);
			// The comparison ignores case, so only the on-screen page turns the loading frame on;
			// pages loaded in advance stay silent.
			if (url.equalsIgnoreCase(cItemUrl)) {
				mLoading.setVisibility(View.VISIBLE);
			}
			
			// Every page shows the loading drawable until onLoadFinish replaces it with the
			// downloaded image.
			currImage.setImageDrawable(mLoadingDrawable);
		}
		
	}

}
