/*
 * Stand-in for the UI kit's smooth-scroll feature of a RecyclerView (outside SDK): while the list flings,
 * the URL image views in it stop loading; they load again when the list comes to rest.
 */
package com.taobao.uikit.extend.feature.features;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> {

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                pauseRecycleView(recyclerView);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                resumeRecycleView(recyclerView);
            }
        }
    };

    @Override
    public void setHost(RecyclerView host) {
        if (mHost != null) {
            mHost.removeOnScrollListener(mScrollListener);
        }
        super.setHost(host);
        if (host != null) {
            host.addOnScrollListener(mScrollListener);
        }
    }

    public void pauseRecycleView(RecyclerView recyclerView) {
        setLoading(recyclerView, false);
    }

    public void resumeRecycleView(RecyclerView recyclerView) {
        setLoading(recyclerView, true);
    }

    static void setLoading(View view, boolean load) {
        if (view instanceof TUrlImageView) {
            if (load) {
                ((TUrlImageView) view).resume();
            } else {
                ((TUrlImageView) view).pause();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLoading(group.getChildAt(i), load);
            }
        }
    }
}
