/*
 * Vertical scroll view that can be kept from taking touches in two ways. setCanScroll(false)
 * swallows every touch in onTouchEvent, while the tag-checked enableScroll and disableScroll flip
 * a flag that is read during interception. onInterceptTouchEvent tracks finger travel since
 * ACTION_DOWN and leaves horizontal gestures to children. Once the view is scrolled to the bottom,
 * it stops intercepting when the finger moves up or the flag is off.
 */
package com.cyrarex.mobile.auction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DetailScrollView extends ScrollView {


  /**
   * The distances add up absolute motion per axis since the last ACTION_DOWN; the last values hold
   * the previous event's coordinates.
   */
  private float xDistance, yDistance, xLast, yLast;
  private boolean scrollEnabled = true;
  private boolean mIsScrollDown = false;
  private GestureDetector mGestureDetector;
  private String currentTag= "detail";
  private boolean canScroll = true;
  
  public DetailScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    setFadingEdgeLength(0);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
      if(!canScroll) {
          return true;
      }
      return super.onTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
      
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
      xDistance += Math.abs(curX - xLast);
      yDistance += Math.abs(dy);
      xLast = curX;
      yLast = curY;
      // Once total sideways travel exceeds vertical travel, for example 30 px sideways against 10
      // px down, the gesture is left to children.
      if (xDistance > yDistance)
        return false;
      // dy below zero means the finger moved up since the last event.
      if (dy < 0) {
        mIsScrollDown = true;
      } else {
        mIsScrollDown = false;
      }
      break;
    }

    /*
     * 判断scrollEnabled + 是否向上滚动 减少scrollview滚动触发次数，优化scrollview卡顿
     */
    if ((getScrollY() + getHeight() >= computeVerticalScrollRange()) && (mIsScrollDown || !scrollEnabled)) {
      // scroll view is at bottom, no need to scroll anymore and no third
      // party events
    } else {
      // pass the event to the gesture detector and to super
      mGestureDetector.onTouchEvent(ev);
      boolean result = false;
      // An IllegalArgumentException from the superclass is caught and printed, and the method then
      // returns false.
      try {
        result = super.onInterceptTouchEvent(ev);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
      return result;
    }
    return false;
  }

  public void enableScroll(String tag) {
    if (!scrollEnabled) {
        // Only a tag equal to currentTag, "detail" by default, changes the flag, so calls with any
        // other tag do nothing until setCurrentTag switches to it.
        if(currentTag.equals(tag)) {
            scrollEnabled = true;
        }
    }
  }

  public void disableScroll(String tag) {
    if (scrollEnabled) {
        if(currentTag.equals(tag)) {
            scrollEnabled = false;
        }
    }
  }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
