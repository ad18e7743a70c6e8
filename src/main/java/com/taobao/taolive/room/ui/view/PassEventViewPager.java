package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The room's page swiper over the video. A tap that is no swipe goes to the clear-click
 * listener and is passed on to the view behind (the back view), so the video under the pages
 * still gets it. Scrolling can be turned off.
 */
public class PassEventViewPager extends ViewPager {

    private View mBackView;
    private boolean mCanScroll = true;
    private View.OnClickListener mClearClickListener;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public PassEventViewPager(Context context) {
        this(context, null);
    }

    public PassEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBackView(View backView) {
        mBackView = backView;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setOnClearClickListenr(View.OnClickListener listener) {
        mClearClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop
                        && mClearClickListener != null) {
                    mClearClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        if (mBackView != null) {
            mBackView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
