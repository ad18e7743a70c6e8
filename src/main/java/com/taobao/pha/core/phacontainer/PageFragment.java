/*
 * Builds one page's view inside a fragment: a page view made by the adapter, wrapped in a pull
 * refresh layout when the page model asks for one and a factory exists, then loads the page url
 * into it. The fragment's resume, pause, hidden changes and destroy are passed on to that page
 * view, and each hand-off is skipped while no page view exists.
 */
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.HashMap;

/**
 * One page of a PHA app in a fragment: a page view made by the adapter's page view factory, loading the
 * page's url, in a pull refresh layout when the page asks for pull refresh.
 */
public class PageFragment extends AbstractPageFragment {

    /**
     * Set only when the page model asks for pull refresh and the adapter has a factory; otherwise
     * it stays null and the page view goes straight into the root.
     */
    private IPullRefreshLayout mPullRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        PHAAdapter adapter = PHASDK.adapter();
        // Without a page model, adapter or view factory, the fragment shows an empty frame instead
        // of failing; the same happens when the factory returns no page view.
        if (mPageModel == null || adapter == null || adapter.getWebViewFactory() == null) {
            return root;
        }
        if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
            root.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
        }
        mPageView = adapter.getWebViewFactory().createPageView(mPageModel);
        if (mPageView == null) {
            return root;
        }
        View pageView = mPageView.onCreateView(inflater.getContext(), this, new HashMap<String, String>());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (mPageModel.pullRefresh && adapter.getPullRefreshLayoutFactory() != null) {
            mPullRefreshLayout = adapter.getPullRefreshLayoutFactory().createPullRefreshLayout(inflater.getContext());
        }
        if (mPullRefreshLayout != null && mPullRefreshLayout.getView() != null) {
            mPullRefreshLayout.enablePullRefresh(true);
            mPullRefreshLayout.setListener(new IPullRefreshLayout.IPullRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mPageView != null && mPageModel != null) {
                        mPageView.loadUrl(mPageModel.getUrl(), null);
                    }
                    // Refreshing is switched off as soon as the reload starts, so the spinner does
                    // not wait for the page to finish loading.
                    mPullRefreshLayout.setRefreshing(false);
                }

                @Override
                public boolean canChildScrollUp(ViewGroup view, @NonNull View child) {
                    // A pull starts a refresh only when the page is at its top; with scrollY 40
                    // the gesture scrolls the page instead.
                    return mPageView != null && mPageView.getScrollY() > 0;
                }
            });
            // The page view sits inside the refresh layout's view, and that view fills the root;
            // both use the same match-parent params.
            mPullRefreshLayout.getView().addView(pageView, params);
            root.addView(mPullRefreshLayout.getView(), params);
        } else {
            root.addView(pageView, params);
        }
        // The url is loaded only after the view is in place; an empty url leaves the page view
        // showing but blank.
        String url = mPageModel.getUrl();
        if (!TextUtils.isEmpty(url)) {
            mPageView.loadUrl(url, null);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageView != null) {
            mPageView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPageView != null) {
            mPageView.onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPageView != null) {
            // A hidden fragment reports its page as not visible, so hidden true becomes
            // onVisibilityChange(false).
            mPageView.onVisibilityChange(!hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }
}
