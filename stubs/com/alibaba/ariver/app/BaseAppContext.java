/* Stand-in for the mini-program container's BaseAppContext (outside SDK): the Android side of a running mini app, in
 * its FragmentActivity: it shows the app's pages in the view that its fragment manager holds the pages in (the
 * activity's content unless the container names another), each page an android.webkit.WebView (the render kernel
 * being a stand-in) under the container's title bar when the container gives one; it brings the top page back when
 * one closes, closes its splash view once a page has loaded, and finishes the activity when the app is destroyed. */
package com.alibaba.ariver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

public class BaseAppContext implements AppContext {

    private final App mApp;
    private final FragmentActivity mActivity;
    private IFragmentManager mFragmentManager;

    public BaseAppContext(App app, FragmentActivity activity) {
        mApp = app;
        mActivity = activity;
    }

    public App getApp() {
        return mApp;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public SplashView getSplashView() {
        return null;
    }

    @Override
    public TabBar getTabBar() {
        return null;
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return null;
    }

    public ViewGroup getTabBarContainer() {
        return null;
    }

    /** The fragments of the app's pages, in the page container. */
    public IFragmentManager createFragmentManager() {
        return new DefaultFragmentManager(mApp, android.R.id.content, mActivity);
    }

    /** The title bar the container shows over a page; the framework itself gives none. */
    protected TitleBar createTitleBar(Page page) {
        return null;
    }

    /** Where the pages' views go: the view of the id the app's fragment manager holds its pages in. */
    protected ViewGroup getPageContainer() {
        if (mFragmentManager == null) {
            mFragmentManager = createFragmentManager();
        }
        int id = mFragmentManager instanceof DefaultFragmentManager
                ? ((DefaultFragmentManager) mFragmentManager).getContainerId() : android.R.id.content;
        return (ViewGroup) mActivity.findViewById(id);
    }

    /** Shows the app's first page. */
    public void start(Page startPage) {
        showPage(startPage);
    }

    /** Shows a page pushed on top; answers whether it is shown. */
    public boolean pushPage(Page page) {
        return showPage(page);
    }

    private boolean showPage(final Page page) {
        if (!(page instanceof PageNode) || mActivity.isFinishing()) {
            return false;
        }
        final PageNode pageNode = (PageNode) page;
        RelativeLayout pageView = new RelativeLayout(mActivity);
        pageView.setBackgroundColor(Color.WHITE);
        final WebView view = new WebView(mActivity);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                pageNode.setPageLoaded(true);
                SplashView splashView = getSplashView();
                if (splashView != null && splashView.getStatus() == SplashView.Status.LOADING) {
                    splashView.exit(null);
                }
            }
        });
        final RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageView.addView(view, viewParams);
        final TitleBar titleBar = createTitleBar(page);
        final View bar = titleBar == null ? null : titleBar.getContent();
        if (bar != null) {
            if (bar.getId() == View.NO_ID) {
                bar.setId(View.generateViewId());
            }
            pageView.addView(bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewParams.addRule(RelativeLayout.BELOW, bar.getId());
        }
        pageNode.setView(view, pageView);
        pageNode.setPageContext(new PageContext() {
            @Override
            public Activity getActivity() {
                return mActivity;
            }

            @Override
            public PageContainer getPageContainer() {
                return null;
            }

            @Override
            public TitleBar getTitleBar() {
                return titleBar;
            }

            @Override
            public ErrorView getErrorView() {
                return null;
            }

            @Override
            public IEmbedViewManager getEmbedViewManager() {
                return null;
            }

            /** A transparent title bar lies over the page; else the page starts under it. */
            @Override
            public void applyTransparentTitle(boolean transparent) {
                if (bar != null) {
                    if (transparent) {
                        viewParams.removeRule(RelativeLayout.BELOW);
                    } else {
                        viewParams.addRule(RelativeLayout.BELOW, bar.getId());
                    }
                    view.setLayoutParams(viewParams);
                }
            }
        });
        for (int i = 0; i < mApp.getChildCount(); i++) {
            Page other = mApp.getPageByIndex(i);
            if (other != page && other instanceof PageNode) {
                ((PageNode) other).hide();
            }
        }
        getPageContainer().addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (titleBar != null) {
            titleBar.attachPage(page);
        }
        view.loadUrl(page.getOriginalURI());
        return true;
    }

    /** Opens the app anew: its activity starts again with the given start params, and this one closes with the app. */
    public void restart(Bundle startParams) {
        Intent intent = new Intent(mActivity.getIntent());
        intent.replaceExtras(startParams);
        mActivity.startActivity(intent);
    }

    public boolean moveToBackground() {
        return mActivity.moveTaskToBack(false);
    }

    /** The app is gone: its activity closes. */
    public void onDestroy() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
