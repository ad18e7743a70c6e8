/*
 * Adapts the page-load proxy's loading widget to the LoadingView interface for one page. show
 * creates and attaches the widget on first use, then either reveals it or, with a positive
 * timeout, keeps it hidden and reveals it after that delay. dismiss hides it and cancels any
 * pending reveal. backPressed lets a visible loading view swallow the back key.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;

public class TriverPageLoadingView implements LoadingView {
    private Page mPage;
    public ILoadingView mLoadingView;
    private boolean isCancelable;
    private Context mContext;

    public TriverPageLoadingView(Context context, Page page) {
        this.mContext = context;
        this.mPage = page;
    }

    @Override
    public void show(String text, int timeout, boolean isCancelable) {
        // Kept for backPressed, which hides the view only when the last show allowed cancelling.
        this.isCancelable = isCancelable;
        // Created and added to the container once; later calls reuse it and only update the text.
        if (mLoadingView == null) {
            mLoadingView = RVProxy.get(IPageLoadProxy.class).getLoadingView(mContext, new TriverPageWrapper(mPage, new TriverAppWrapper(mPage.getApp())));
            mPage.getPageContext().getPageContainer().getView().addView(mLoadingView.getContentView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mLoadingView != null) {
            mLoadingView.update(text);
            // A positive timeout is a delay in milliseconds before the view appears, so a load
            // that ends sooner never shows it.
            if (timeout > 0) {
                mLoadingView.getContentView().setVisibility(View.GONE);
                mLoadingView.getContentView().postDelayed(mRunnable, timeout);
            } else if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                mLoadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        if (mLoadingView == null) {
            return;
        }
        // Cancelling the pending reveal stops a delayed show from making the view visible after
        // dismissal.
        mLoadingView.getContentView().removeCallbacks(mRunnable);
        if (mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            mLoadingView.getContentView().setVisibility(View.GONE);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                mLoadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean backPressed() {
        // Returns true whenever the view is visible, even when it is not cancelable and stays
        // shown; false otherwise.
        if (mLoadingView != null && mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            if (isCancelable) {
                //hide the loading view directly on back press
                mLoadingView.getContentView().setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}
