/*
 * A ScrollView that reports every scroll offset to an optional ScrollListener and decides, gesture
 * by gesture, whether to take touch events from its children. onInterceptTouchEvent sums
 * horizontal and vertical travel since ACTION_DOWN and records the direction of the latest
 * vertical move. A mostly horizontal gesture is left to the children. Otherwise ScrollView's own
 * interception runs only when the content is not at its bottom, or when the finger is not moving
 * up and scrollEnabled is set. canScroll is separate: when it is false, onTouchEvent consumes
 * events without scrolling.
 */
package com.cyrarex.mobile.detail.haitao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cyrarex.util.DensityUtil;

public class DetailScrollView extends ScrollView {
	GestureDetector mGestureDetector;
	private boolean scrollEnabled = true;
	private float yLast, xLast;
	private float yDistance, xDistance;
	private ScrollListener mScrollListener;
	private boolean canScroll = true;
	private boolean mIsScrollDown = false;
	private int bottomHeight = DensityUtil.dip2px(80);

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener());
		this.setFadingEdgeLength(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (mScrollListener != null) {
			// The listener sees the new offsets before ScrollView handles the change.
			mScrollListener.onScrolled(l, t);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollListener(ScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}
	
	public void setBottomHeight(int height){
		this.bottomHeight = height;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			// Returning true consumes the event, so the view stays put while canScroll is false.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Distances and direction restart with each gesture, so earlier gestures never tip the
			// horizontal check.
			yDistance = xDistance = 0f;
			mIsScrollDown = false;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			final float dy = curY - yLast;
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(dy);
			xLast = curX;
			yLast = curY;
			// Mostly horizontal movement is left to the children
			if (xDistance > yDistance) { return intercepted; }
			// A negative dy means the finger moved up, which scrolls the content toward its end.
			if(dy < 0f){
				mIsScrollDown = true;
			}else{
				mIsScrollDown = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		}
		
		// && binds tighter than ||. For example, with range 2000, height 800 and scrollY 1200 the
		// content is at its bottom (2000 is not below 2000), so interception runs only if the
		// finger is not moving up and scrollEnabled is true.
		if((getScrollY() + this.getHeight()) < this.computeVerticalScrollRange() || !mIsScrollDown && scrollEnabled){
			mGestureDetector.onTouchEvent(ev);
			try {
				// If ScrollView throws IllegalArgumentException, the trace is printed and
				// intercepted stays false.
				intercepted = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		return intercepted;
	}
	
	/**
	 * Only affects the bottom-of-content branch of onInterceptTouchEvent, not onTouchEvent.
	 */
	public void enableScroll() {
		if (!this.scrollEnabled){
			this.scrollEnabled = true;
		}
	}

	public void disableScroll() {
		if (this.scrollEnabled) {
			this.scrollEnabled = false;
		}
	}
	
	/**
	 * Only onTouchEvent reads this flag.
	 */
	public void setCanScroll(boolean enable){
		this.canScroll = enable;
	}

}
