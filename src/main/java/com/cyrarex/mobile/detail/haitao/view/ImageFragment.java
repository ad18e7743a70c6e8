/*
 * A Fragment showing a paged picture viewer with a row of dot indicators. onCreateView inflates a
 * hidden root and keeps the inflater. onViewCreated looks up the views and sizes the pager.
 * showImage must come after that: it shows the root, builds one dot per URL and attaches the
 * adapter and a page listener. Each page selection moves the focused dot through changeDot and
 * records a picture-scroll user-track event.
 */
package com.cyrarex.mobile.detail.haitao.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrarex.mobile.auction.adapter.AuctionPicsAdapter;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.List;

public class ImageFragment extends Fragment {

	private View mView;
	private LayoutInflater mInflater;
	private ViewGroup dotsView ;
	private AuctionPicsAdapter mAdapter;
	private ViewPager auctionPics;
	private int oldPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.haitao_image_fragment, null);
		// Stays hidden until showImage is called.
		mView.setVisibility(View.GONE);
		mInflater = inflater;
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		findViews();
	}

	private void findViews() {
		dotsView  = (ViewGroup) mView.findViewById(R.id.dots);
		View bigPicBackground = mView.findViewById(R.id.big_pic_background);
		// Alpha is on the 0 to 255 scale, so 25 leaves the background mostly transparent.
		bigPicBackground.getBackground().setAlpha(25);
		auctionPics = (ViewPager) mView.findViewById(R.id.auction_big_pics);
		// For example, a 1080 px wide screen at density 3 gives 1080 - 72 = 1008 px.
		auctionPics.getLayoutParams().height = TaoApplication.ScreenWidth
				- DensityUtil.dip2px(24);
	}

	public void showImage(List<String> picUrls, Activity activity) {
		mView.setVisibility(View.VISIBLE);
		// The root is made visible before this check, so an empty or null list shows the frame
		// with no dots and no adapter.
		if (picUrls == null || picUrls.size() <= 0)
			return;
		for (int i = 0; i < picUrls.size(); i++) {
			View dot = mInflater.inflate(R.layout.dot, null);
			// The size is 16 by 16 pixels, not dp.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
			// The first dot keeps the layout's own background and no margin. Later dots get
			// dot_normal and a 10 px left gap. This matches oldPosition starting at 0.
			if (i > 0) {
				layoutParams.setMargins(10, 0, 0, 0);
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			dot.setLayoutParams(layoutParams);
			dotsView .addView(dot);
		}
		if (picUrls.size() == 1) {
			// A single picture needs no indicator.
			dotsView .setVisibility(View.GONE);
		}
		mAdapter = new AuctionPicsAdapter(picUrls, activity);
		auctionPics.setAdapter(mAdapter);
		auctionPics.setOnPageChangeListener(new OnPageChangeListenerImpl());
	}

	private class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			changeDot(position);
			AutoUserTrack.HTDaigouDetailPage.triggerPicScroll();
		}

	}

	private void changeDot(int newPosition) {
		// Relies on dot child indices matching pager positions one to one.
		dotsView .getChildAt(oldPosition).setBackgroundResource(
				R.drawable.dot_normal);
		dotsView .getChildAt(newPosition).setBackgroundResource(
				R.drawable.dot_focused);
		oldPosition = newPosition;
	}

}
