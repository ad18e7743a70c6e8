/*
 * A View that draws a horizontal bar split into mTotal equal segments and highlights the current
 * segment, shifted by the pager's scroll. Callers pass the ViewPager and page count to initView,
 * call pageChanged on selection and call onScrolled with the horizontal offset, which redraws.
 * With a nonzero total, onDraw reads the pager's page margin, so initView must run before the
 * first draw.
 */
package com.cyrarex.mobile.detail.haitao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorLineView extends View{
	
	
	private int mTotal = 2;
	private ViewPager mViewPager ;
	private int mCurrent = 0;
	private int mCurrentScroll ;
	
	private int mPerItemWidth ;
	
	public IndicatorLineView(Context context) {
		this(context,null);
	}
	
	public IndicatorLineView(Context context,AttributeSet attrs){
		this(context,attrs,0);
	}
	

	public IndicatorLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initView(ViewPager mViewPager,int total){
		this.mViewPager = mViewPager;
		this.mTotal = total;
	}

	public void pageChanged(int current){
		this.mCurrent = current;
	}
	
	public void onScrolled(int l){
		mCurrentScroll = l ;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint highpaint = new Paint();
		highpaint.setColor(Color.parseColor("#377bee"));
		highpaint.setStyle(Paint.Style.FILL);
		
		Paint bgpaint = new Paint();
		bgpaint.setColor(Color.parseColor("#cccccc"));
		bgpaint.setStyle(Paint.Style.FILL);
		
		// Offset stays 0, so the highlight is exactly one segment wide.
		float offset = 0;
		float scroll = 0;
		if(mTotal != 0 ) {
			mPerItemWidth= getWidth() / mTotal;
			// Integer arithmetic. For example, width 600, total 3, margin 0, current 1 and scroll
			// 900 give (900 - 600) / 3 = 100. The highlight then spans 300 to 500.
			scroll = (mCurrentScroll - mCurrent * (getWidth() + mViewPager.getPageMargin())) / mTotal;
		}else{
			// With a zero total the whole width is one segment and the raw scroll is used,
			// avoiding division by zero.
			mPerItemWidth = getWidth();
			scroll = mCurrentScroll;
		}
		
		int left_x = ( int ) (mCurrent*mPerItemWidth + offset + scroll);
		int right_x = (int) ((mCurrent+1)*mPerItemWidth - offset + scroll);
		// Gray before the highlight, blue highlight, then gray to the right edge.
		canvas.drawRect(new Rect(0, 0, left_x, getHeight()), bgpaint);
		canvas.drawRect(new Rect(left_x, 0, right_x, getHeight()), highpaint);
		canvas.drawRect(new Rect(right_x, 0, getWidth(), getHeight()), bgpaint);
	}
}
