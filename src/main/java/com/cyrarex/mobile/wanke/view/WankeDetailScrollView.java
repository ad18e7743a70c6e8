/*
 * ScrollView that decides per touch whether to intercept a vertical drag, so children keep
 * horizontal gestures and, at the end of the content, upward drags. It sums x and y travel since
 * ACTION_DOWN and records the direction of the last move; a flag set through enableScroll and
 * disableScroll, optionally keyed by a tag matched against currentTag, further gates interception.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WankeDetailScrollView extends ScrollView {

	/**
	 * Summed absolute travel on each axis since the last ACTION_DOWN, and the last point seen.
	 */
	private float xDistance, yDistance, xLast, yLast;
	
	private final static String TAG = "wanke_DetailScrollView";
	//tag表示当前的请求任务，如果tag不存在则直接enable这个scrollview
	private String currentTag = TAG;
	/**
	 * When false, interception stops once the content is scrolled to its end.
	 */
	private boolean scrollEnabled = true;

    public WankeDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fed each event this view considers for interception; its listener is the no-op
        // SimpleOnGestureListener.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setFadingEdgeLength(0);
    }

    private GestureDetector mGestureDetector;    
     
    private boolean mIsScrollDown = false;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            xDistance = yDistance = 0f;  
	            mIsScrollDown = false;
	            xLast = ev.getX();  
	            yLast = ev.getY();
	            break;  
	        case MotionEvent.ACTION_UP:  
	            xLast = ev.getX();  
	            yLast = ev.getY();
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	            final float curX = ev.getX();  
	            final float curY = ev.getY();  
	            final float dy = curY - yLast;
	                          
	            // The sums show which axis dominates overall.
	            xDistance += Math.abs(curX - xLast);  
	            yDistance += Math.abs(dy);  
	            xLast = curX;
	            yLast = curY;
	              
	            // A mostly horizontal gesture returns here without calling the parent, so the
	            // child gets it.
	            if(xDistance > yDistance){  
	                return false;  
	            }
	            // A finger moving up sets mIsScrollDown.
	            if(dy < 0) {
	            	mIsScrollDown = true;
	            } else {
	            	mIsScrollDown = false;
	            }
	            break;  
        } 
        // && binds before ||: intercept whenever the content is not at its end, or else when the
        // finger is not moving up and scrolling is enabled. Range 2000, height 800 and scrollY
        // 1200 count as at the end.
        if(getScrollY() + getHeight() < computeVerticalScrollRange() || !mIsScrollDown && scrollEnabled) {
        	mGestureDetector.onTouchEvent(ev);
            try {
            	result = super.onInterceptTouchEvent(ev); 
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}  
        }
        return result;
    }
    
    public void enableScroll(){
    	if(!scrollEnabled)
    		scrollEnabled = true;
    }
    
    /**
     * Takes effect only when tag equals currentTag, which defaults to TAG.
     */
    public void enableScroll(String tag){
    	if(!scrollEnabled  && currentTag.equals(tag)){
    		scrollEnabled = true;
    	}
    }
    
    public void disableScroll(){
    	if(scrollEnabled)
    		scrollEnabled = false;
    }
    
    public void disableScroll(String tag){
    	if(scrollEnabled  && currentTag.equals(tag)){
    		scrollEnabled = false;
    	}
    }

	public void setCurrentTag(String tag) {
		currentTag = tag;
	}
}
