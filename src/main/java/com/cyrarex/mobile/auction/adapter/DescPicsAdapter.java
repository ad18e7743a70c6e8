/*
 * Shows description pictures one per row, stretched to the screen width. getView reuses rows, tags
 * each row with its URL and loads it at ImageUtil's best long-image size through a loader with a
 * custom finish handler. When a load ends with no bitmap, with a source narrower than 150 px, or
 * with a scaled height over 4000 px, the handler collapses the row and sends the URL to the
 * owner's Handler so the owner can drop it from the data. Otherwise the row gets full width and a
 * proportional height before the default handler draws the picture.
 */
package com.cyrarex.mobile.auction.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.util.ImageUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.List;

public class DescPicsAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<String> mData;
	/**
	 * Screen width read once, when the adapter is built; every accepted picture is drawn at this
	 * width.
	 */
	private int mWidth;
	private EtaoImageLoader mEtaoImageLoader;
	private Context mContext;
	private Handler mHandler;
	
	public DescPicsAdapter(Context context, List<String> data, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		mContext = context;
		mHandler = handler;
		
		initImageService();
	}
	
	private void initImageService() {
		int screenWidth = TaoApplication.ScreenWidth;
		mWidth = screenWidth;
		AuctionImageLoadHandler loadHandler = new AuctionImageLoadHandler(mContext);
		mEtaoImageLoader = EtaoImageLoader.createMutableImageLoader(mContext, loadHandler);
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; the cast below assumes the layout's root view is a
		// CubeImageView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.single_pic, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
		}
		
		String url = mData.get(position);
		final int size = ImageUtil.getBestLongImageSize();
		// The tag is set before the load starts, because the finish handler uses it to know which
		// URL to remove.
		convertView.setTag(url);
		((CubeImageView)convertView).loadImage(mEtaoImageLoader, url, size);

		return convertView;
	}
	
	private class AuctionImageLoadHandler extends DefaultImageLoadHandler {

		public AuctionImageLoadHandler(Context context) {
			super(context);
		}

		@Override
		public void onLoadFinish(ImageTask imageTask, CubeImageView imageView, BitmapDrawable wrapper) {
			String url = (String)imageView.getTag();
			if (wrapper == null) {
				if (imageView.getLayoutParams() != null) {
					// The height is zeroed as well as hidden, so a reused row takes up no space.
					imageView.getLayoutParams().height = 0;
				}
				imageView.setVisibility(View.GONE);
				deleteUrl(url);
				// Only this branch refreshes the list; the oversized or narrow branch relies on
				// the owner's handling of the message.
				notifyDataSetChanged();
				return;
			}
			
			final int intrinsicHeight = wrapper.getIntrinsicHeight();
			final int intrinsicWidth = wrapper.getIntrinsicWidth();
			// Float division keeps the aspect ratio exact. For example, a 600 x 900 picture on a
			// 1080 px screen gives 900 / 600 * 1080 = 1620 px, which is kept, while a 100 px wide
			// source is hidden whatever its height.
			int drawHeight = (int) ((float)intrinsicHeight/intrinsicWidth*mWidth);
			// hide pictures that are too narrow or would be drawn too tall
			if (intrinsicWidth < 150 || drawHeight > 4000) {
				if (imageView.getLayoutParams() != null) {
					imageView.getLayoutParams().height = 0;
				}
				imageView.setVisibility(View.GONE);
				deleteUrl(url);
			} else {
				// New parameters replace any zero height left on the view from an earlier rejected
				// picture.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mWidth, drawHeight);
				imageView.setLayoutParams(lp);
				imageView.setVisibility(View.VISIBLE);
				// Only accepted pictures reach the default handler, which draws the bitmap.
				super.onLoadFinish(imageTask, imageView, wrapper);
			}
		}
	}
	
	// asks the owner's handler to remove this picture url
	private void deleteUrl(String url) {
		// The message code 3 with the URL as the object must match what the owner's Handler
		// expects. The Handler passed to the constructor must be non-null.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = url;
		mHandler.sendMessage(msg);
	}

}
