/*
 * Stand-in for the trade UI kit's ListView (outside SDK): a ListView that takes features; its
 * scrolling goes to the pull-to-refresh features besides the list's own scroll listener.
 */
package com.taobao.trade.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Android's ListView, where setOnScrollListener replaces the list's listener, this list
 * keeps the given listener and calls it from an inner listener set once in the constructor, after
 * pull-to-refresh features get onScroll.
 */
public class TListView extends ListView {

    private final List<AbsFeature<? super ListView>> mFeatures = new ArrayList<AbsFeature<? super ListView>>();
    private OnScrollListener mOnScrollListener;

    public TListView(Context context) {
        this(context, null);
    }

    public TListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (AbsFeature<? super ListView> feature : mFeatures) {
                    if (feature instanceof PullToRefreshFeature) {
                        ((PullToRefreshFeature) feature).onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void addFeature(AbsFeature<? super ListView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.setHost(this);
            mFeatures.add(feature);
        }
    }
}
