/* Stand-in for the mini-program container's BaseAppContext (outside SDK): the Android side of a running mini app, in
 * its FragmentActivity: it shows the app's pages (each in an android.webkit.WebView, the render kernel being a
 * stand-in) in the activity's content, brings the top page back when one closes, and finishes the activity when
 * the app is destroyed. */
package com.alibaba.ariver.app;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public class BaseAppContext implements AppContext {

    private final App mApp;
    private final FragmentActivity mActivity;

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

    /** Where the pages' views go: the activity's content. */
    protected ViewGroup getPageContainer() {
        return (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    /** Shows the app's first page. */
    public void start(Page startPage) {
        showPage(startPage);
    }

    /** Shows a page pushed on top; answers whether it is shown. */
    public boolean pushPage(Page page) {
        return showPage(page);
    }

    private boolean showPage(Page page) {
        if (!(page instanceof PageNode) || mActivity.isFinishing()) {
            return false;
        }
        final PageNode pageNode = (PageNode) page;
        WebView view = new WebView(mActivity);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                pageNode.setPageLoaded(true);
            }
        });
        pageNode.setView(view);
        getPageContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.loadUrl(page.getOriginalURI());
        return true;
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
