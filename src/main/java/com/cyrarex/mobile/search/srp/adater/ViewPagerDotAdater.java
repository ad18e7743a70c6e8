package com.cyrarex.mobile.search.srp.adater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that go round: the pager gets a very large count and page n shows view n % size, so swiping on
 * from the last view comes back to the first (the callers start in the middle of the range).
 */
public class ViewPagerDotAdater extends PagerAdapter {
    private final List<View> mViews;

    public ViewPagerDotAdater(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null || mViews.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position % mViews.size());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    /** The views are reused for every round, so a page going away leaves its view to the next position that shows it. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
