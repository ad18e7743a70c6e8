package com.cyrarex.mobile.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list that sits in a page of a ViewPager: a mostly vertical drag keeps the touch in the list (the pager
 * may not take it over); a mostly horizontal drag is left to the pager to turn the page.
 */
public class ViewPagerListView extends ExtendedListView {
    private float mDownX;
    private float mDownY;

    public ViewPagerListView(Context context) {
        super(context);
    }

    public ViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                getParent().requestDisallowInterceptTouchEvent(dy >= dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
