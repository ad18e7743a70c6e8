/*
 * ScrollView that decides for each gesture whether to intercept touches from its children. It adds
 * up horizontal and vertical travel since ACTION_DOWN and leaves mostly horizontal drags to the
 * children. At the bottom of its content it also leaves upward finger moves to them, and it leaves
 * all moves to them when scrolling is disabled. Tagged enable and disable calls act only when
 * their tag matches the current tag.
 */
package com.cyrarex.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cyrarex.mobile.common.util.EtaoLog;

public class DetailScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    private static final String TAG = "COMMON_DetailScrollView";
    private String currentTag = TAG;
    
    private boolean scrollEnabled = true;
    /**
     * Reset on ACTION_DOWN; the distances are total absolute travel, and the last pair is the
     * previous touch point.
     */
    private float xDistance, yDistance, xLast, yLast;


    public DetailScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setFadingEdgeLength(0);
    }
    private boolean mIsScrollDown = false;

    // Return false if we're scrolling in the x direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        EtaoLog.e("onInterceptTouchEvent", "DetailScrollView");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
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
                // Example: moves of (+10, +2) then (-10, +2) give 20 against 4, so the drag counts
                // as horizontal though it ends where it began.
                if (xDistance > yDistance) {
                    return false;
                }else {
                    // dy below 0 means the finger moved up, pulling the content toward its end.
                    if(dy<0){
                        mIsScrollDown = true;
                    }else
                        mIsScrollDown = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                xLast = ev.getX();
                yLast = ev.getY();
        }

        // Bottom test: scrollY plus height reaching the scroll range, e.g. 1200 + 800 >= 2000.
        if (getScrollY() + getHeight() >= computeVerticalScrollRange() && mIsScrollDown) {
            return false;
        }
        if(getScrollY() + getHeight() >= computeVerticalScrollRange() && (!scrollEnabled)){
            EtaoLog.e("onInterceptTouchEvent:scrollEnabled:",String.valueOf(scrollEnabled));
            return false;
        }
        mGestureDetector.onTouchEvent(ev);

        boolean result = false;
        // An IllegalArgumentException from the superclass is printed, and the event is then not
        // intercepted.
        try {
        	result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        }
        return result;
    
    }
    
    public void enableScroll(){
     if(!scrollEnabled)
        scrollEnabled = true;
    }
    
    /**
     * currentTag starts as TAG, so tagged calls must pass that value until setCurrentTag changes
     * it; the untagged calls ignore tags.
     */
    public void enableScroll(String tag){
        if(!scrollEnabled && currentTag.equals(tag))
           scrollEnabled = true;
       }
    
    public void disableScroll(){
        if(scrollEnabled){
            scrollEnabled = false;
        }
    }
    public void disableScroll(String tag){
        if(scrollEnabled && currentTag.equals(tag)){
            scrollEnabled = false;
        }
    }
    public void setCurrentTag(String tag){
        this.currentTag = tag;
    }
    
}
