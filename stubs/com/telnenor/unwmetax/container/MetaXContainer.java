package com.telnenor.unwmetax.container;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): the page's list. This build renders no
 * server templates, so the list stays empty; asking for the first page again just hides the
 * host's error and loading views.
 */
public class MetaXContainer {

    public final RecyclerView mRecyclerView;
    public final LinearLayoutManager mRecyclerLayoutManager;
    private final ContainerOption mOption;

    public MetaXContainer(Context context, ContainerOption option) {
        mOption = option;
        mRecyclerView = new RecyclerView(context);
        mRecyclerLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mRecyclerLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOption.onScrollListener != null) {
                    mOption.onScrollListener.findFirstVisibleItemPosition(mRecyclerLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        if (option.containerView != null) {
            option.containerView.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void sendRequestOfFirstPage() {
        if (mOption.errorViewListener != null) {
            mOption.errorViewListener.hideErrorView();
        }
        if (mOption.loadingViewListener != null) {
            mOption.loadingViewListener.hideLoadingView();
        }
    }
}
