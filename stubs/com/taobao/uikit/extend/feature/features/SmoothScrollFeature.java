/*
 * Stand-in for the UI kit's smooth-scroll feature of a ListView (outside SDK): while the list flings,
 * the URL image views in it stop loading; they load again when the list comes to rest.
 */
package com.taobao.uikit.extend.feature.features;

import android.widget.AbsListView;
import android.widget.ListView;

import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothScrollFeature extends AbsFeature<ListView> {

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            SmoothRecyclerScrollFeature.setLoading(view, false);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            SmoothRecyclerScrollFeature.setLoading(view, true);
        }
    }
}
