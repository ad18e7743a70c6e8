/*
 * Decides from a list's scroll position whether an outer scroll view may scroll, and toggles it
 * under a tag. A lazily created shared instance offers one overload per outer view type. Each
 * overload reads the list's first child and first visible position, then calls enableScroll or
 * disableScroll. Nothing happens when the list has no child or the outer view is null.
 */
package com.cyrarex.mobile.auction.util;

import android.view.View;
import android.widget.AbsListView;

import com.cyrarex.mobile.auction.view.DetailScrollView;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.view.FeedScrollView;

public class DetailScrollUtil {

    private DetailScrollUtil() {}

    private static DetailScrollUtil instance;

    public static DetailScrollUtil getInstance() {
        if (instance == null) {
            instance = new DetailScrollUtil();
        }
        return instance;
    }

    public void controlScrollView(DetailScrollView detailScrollView, AbsListView view, String tag) {
        View temp_view = view.getChildAt(0);
        if (temp_view != null && detailScrollView != null) {
            // A first child pushed above the top means the list is scrolled, so the outer view is
            // disabled. It is re-enabled only when position 0 is first visible and its top is at
            // or below zero; in any other case the state is left as it is.
            if (temp_view.getTop() < 0) {
                detailScrollView.disableScroll(tag);
            } else if (view.getFirstVisiblePosition() == 0) {
                detailScrollView.enableScroll(tag);
            }
        }
    }

    public void controlScrollView(FeedScrollView feedScrollView, AbsListView view, String tag) {
        View temp_view = view.getChildAt(0);
        if (temp_view != null && feedScrollView != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            // Unlike the other overload, this one always picks a side. The outer view is enabled
            // only at position 0 with top at least 0: position 2, or top -5, disables it.
            if (firstVisiblePosition < 0 || (firstVisiblePosition == 0 && temp_view.getTop() >= 0)) {
                EtaoLog.d("controlScrollView", temp_view.getTop() + ":enableScroll" + "getFirstVisiblePosition:" + view.getFirstVisiblePosition());
                feedScrollView.enableScroll(tag);
            } else {
                feedScrollView.disableScroll(tag);
                EtaoLog.d("controlScrollView", temp_view.getTop() + ":disableScroll" + "getFirst:" + view.getFirstVisiblePosition());
            }
        }
    }

}
