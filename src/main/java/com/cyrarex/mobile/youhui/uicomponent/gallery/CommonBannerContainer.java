/*
 * Hosts a ViewPager of caller-built views with a row of indicator dots and an optional timed page
 * advance. initViews must run first, because it inflates the layout, builds the dots and adapter,
 * creates the Handler and records whether auto flipping is wanted. onResume then starts a Timer
 * task that posts a message every five seconds. handleMessage moves the pager on the handler's
 * thread, and the page listener keeps currentIndex and the lit dot in step.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.uicomponent.GalleryDot;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 将imageView添加进去，实现banner的功能，并且自动轮播
 *
 */
public class CommonBannerContainer extends RelativeLayout implements Handler.Callback {

	private Context context;
	/**
	 * Shared by every auto-flip task: doAutoFlip schedules on it, onStop cancels single tasks and
	 * onDestory cancels and drops it.
	 */
	private Timer timer = new Timer();
	private int currentIndex;
	private LayoutInflater layoutInflater;
	private CommonBannerAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] dots;
	private TimerTask task;
	private Handler handler;
	// 小圆点drawale的资源id，比如R.drawable.dot
	private int dotViewImageId = R.drawable.dot; 
	// 点相对于底部向上偏移量。单位像素。比如35
	private int mMarginBottom = -1;
	// 点距离左右间距，单位像素，需要根据项目情况而定
	private int mDotViewPadingLeft = 5;
	private final static int MSG_CALLERY_FLING = 1;
	private final static int GALLERY_FLING_START = 5000;
	/**
	 * Values are in milliseconds. The first tick comes 5000 ms after scheduling and later ticks
	 * every 5000 ms, and handleMessage also uses the period for its spacing check.
	 */
	private final static int GALLERY_FLING_PERIOD = 5000;
	// 是否自动切换banner
	private boolean needAutoFlip = false;
	private RelativeLayout.LayoutParams mViewPagerLayoutParams;
	private long startFlipTimeStamp = 0;
	View layout;
	
	public CommonBannerContainer(Context context) {
		super(context);
		this.context = context;
	}

	public CommonBannerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setmDotViewPadingLeft(int mDotViewPadingLeft) {
		this.mDotViewPadingLeft = mDotViewPadingLeft;
	}

	public void setmViewPagerLayoutParams(
			RelativeLayout.LayoutParams mViewPagerLayoutParams) {
		this.mViewPagerLayoutParams = mViewPagerLayoutParams;
	}

	public void setFuckingMarginBottom(int marginBottom) {
		this.mMarginBottom = marginBottom;
	}

	public void setDotViewImageId(int dotViewImageId) {
		this.dotViewImageId = dotViewImageId;
	}

	public void initViews(ArrayList<View> views, boolean isTwoElements) {
		initViews(views, isTwoElements, true);
	}

	public void initViews(ArrayList<View> views, boolean isTwoElements,
			boolean needAutoFlip) {
		initViews(views, isTwoElements, needAutoFlip, true);
	}

	/**
	 * 初始化viewPager
	 * @param views 需要展现的view列表，不能只有2个元素，否则抛出异常
	 * @param isTwoElements 是否只有2个元素传入，
	 * @param needAutoFlip 是否需要自动轮播
	 * @param needLoopShow 是否需要循环播放
	 */
	public void initViews(ArrayList<View> views, boolean isTwoElements,
			boolean needAutoFlip, boolean needLoopShow) {
		// The size is checked before any state is set, so a two-view list leaves the container
		// untouched and callers must pad instead.
		if (views.size() == 2) {
			throw new CommonViewPagerException();
		}
		this.needAutoFlip = needAutoFlip; // 是否需要自动轮播
		// Created on the calling thread, so handleMessage runs there. Calling onResume before
		// initViews does nothing, because needAutoFlip is still false.
		handler = new Handler(this);
		layoutInflater = LayoutInflater.from(TaoApplication.context);
		layout = layoutInflater.inflate(R.layout.common_banner_container, this, true);
		// 关联id
		viewPager = (ViewPager) layout.findViewById(R.id.view_pager);	
		indicatorLayout = (LinearLayout) layout.findViewById(R.id.indicator_layout);
		// 如果传入了参数，那么需要设置布局参数
		if (mViewPagerLayoutParams != null) {
			viewPager.setLayoutParams(mViewPagerLayoutParams);
		}
		// 如果传入了距离底部距离，那么需要修改
		if (mMarginBottom != -1) {
			// The indicator's LayoutParams are edited in place, and -1 keeps the margin from the
			// inflated layout.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicatorLayout.getLayoutParams();
			lp.bottomMargin = mMarginBottom;
		}
		// 初始化小圆点
		if (isTwoElements) {
			// When a caller passes four padded views for two items, two dots are made, and page 3
			// lights dot 3 % 2 = 1.
			dots = new ImageView[2]; // 因为只有传入2个数，所以不设置为传入的个数，点的个数为还是2
		} else {
			dots = new ImageView[views.size()]; // 设置成大小
		}
		adapter = new CommonBannerAdapter(views); // 构建adapter，为viewPager提供数据
		// 如果传入的view只有一个，那么久没必要循环显示了
		if (views.size() == 1) {	
			indicatorLayout.setVisibility(View.GONE);
			this.needAutoFlip = false;
			adapter.forbiddenLooper(); // 禁止循环
		}
		if (!needLoopShow) {
			adapter.forbiddenLooper(); // 禁止循环
		}
		// 将点隐藏
		for (int g = 0 ; g < indicatorLayout.getChildCount(); g++) {
			// Children already in the indicator layout are hidden, and the new dots are inserted
			// in front of them at indexes 0 to n-1.
			indicatorLayout.getChildAt(g).setVisibility(View.GONE);
		}
		// 再将dots加进去
		for (int i = 0; i < dots.length; i++) {
			// 为了显示动画效果，改成动画imageView
			ImageView dotView = new GalleryDot(context, dotViewImageId, mDotViewPadingLeft);
			indicatorLayout.addView(dotView, i);
			dots[i] = dotView; // 保存dot的引用，以便改变dot的状态
			dots[i].setVisibility(View.VISIBLE); // 要把它显示出来
			dots[i].setEnabled(false); // 都设置为灰色
			// This runs on every pass, so after the loop only dot 0 is enabled, matching page 0.
			dots[0].setEnabled(true); // 设置第一张为白色（因为第一张是选中状态）
		}
		// 最后设置adapter和处理viewpage的下标
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new GuideOnPageChangeListener());
	}

	/**
	 * 自动轮播，如果已经开启的话，那么，先将task取消，再重新开启
	 */
	private void doAutoFlip() {
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				// The Timer thread must not touch views, so it only posts a message for the
				// handler.
				handler.sendEmptyMessage(MSG_CALLERY_FLING);
			}
		};
		timer.schedule(task, GALLERY_FLING_START, GALLERY_FLING_PERIOD);
	}

	/**
	 * 滚动banner
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Ticks that arrive less than 4900 ms (the period minus 100) after the last automatic
		// change are dropped. With a change at t=0, a tick at 4950 ms advances the page and one at
		// 4800 ms does not.
		case MSG_CALLERY_FLING:
			// 防止一个动画没播完就开始进行下一个动画，必须播完一个后停顿5秒钟后进行下一个播放。
			if (System.currentTimeMillis() - startFlipTimeStamp > GALLERY_FLING_PERIOD - 100) {
				int maxCount = adapter.getCount();
				// Wraps to the first page once the next index would reach the adapter's count, so
				// index 3 of 4 goes back to 0.
				if (currentIndex + 1 >= maxCount) {
					viewPager.setCurrentItem(0, true);
				} else {
					viewPager.setCurrentItem(currentIndex + 1, true);
				}
				startFlipTimeStamp = System.currentTimeMillis();
			}
			break;
		}
		return true;
	}
	
	public void onResume() {
		if (needAutoFlip) {
			doAutoFlip();
		}
	}
	
	public void onStop() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * This is meant as the last call, because the Timer is cancelled and dropped and nothing
	 * recreates it.
	 */
	public void onDestory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @category viewpage的状态变化监听，onPageScrollStateChanged 状态改变的时候的动作控制
	 */
	class GuideOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Enables the dot for the new page and disables the previous one, taking both modulo the
		 * dot count so padded pages reuse dots, then records the new index.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 设置小圆点的状态，一个为灰，一个为白
			dots[arg0 % dots.length].setEnabled(true);
			dots[currentIndex % dots.length].setEnabled(false);
			currentIndex = arg0;
		}

	}

	private class CommonViewPagerException extends RuntimeException {
		private static final String excpetionMsg = "you can't add two elements into CommonViewPager. at least 3 elements!";
		private static final long serialVersionUID = -7305883617653051515L;

		public CommonViewPagerException() {
			super(excpetionMsg);
		}
	}

	public int getCurrentIndex() {
		return this.currentIndex;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the parent on every touch event not to intercept, so swipes reach the ViewPager
		// inside a scrolling parent. The view must be attached for this to work.
		getParent().requestDisallowInterceptTouchEvent(true);   //通知其父控件，现在进行的是本控件的操作，不允许拦截
		return super.dispatchTouchEvent(ev);
	}

}
