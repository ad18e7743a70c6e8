/*
 * Adapts a kernel page and its app to the kit's Page interface, mostly by forwarding calls to the
 * wrapped page, its render and its page context. Window info is built lazily from the start params
 * and cached on the page. The home, first-tab and tab checks use the app's tab bar when one
 * exists. Otherwise they fall back to the app config and the page's position in the app's child
 * list, so isHomePage relies on canGoback and isFirstTab relies on isHomePage.
 */
package com.alibaba.triver.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;
import com.taobao.etao.R;

public class TriverPageWrapper implements Page {

    private static final String TAG = "AriverTriver:TriverPageWrapper";
    private com.alibaba.ariver.app.api.Page mPage;
    private TriverAppWrapper mWrapperApp;

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, TriverAppWrapper app) {
        mPage = page;
        mWrapperApp = app;
    }

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page page, App app) {
        mPage = page;
        mWrapperApp = new TriverAppWrapper(app);
    }

    @Override
    public TinyApp getApp() {
        return mWrapperApp;
    }

    @Override
    public String getPagePath() {
        return mPage.getPageURI();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // The model is converted once from the start params and then stored on the page, so later
        // calls return that same model.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = CommonUtils.convertWindowModel(mPage.getStartParams());
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        return windowInfoModel;
    }

    @Override
    public boolean isHomePage() {
        // Without a page or an app there is nothing to compare against, so the page counts as
        // home.
        if (mPage == null || mPage.getApp() == null) {
            return true;
        } else {
            if (mPage.getApp().getAppContext() != null &&
                    mPage.getApp().getAppContext().getTabBar() != null &&
                    mPage.getApp().getAppContext().getTabBar().isTabPage(mPage)) {
                return true;
            }
            // A non-tab page is home only when it matches the first page in the app config and
            // also sits at index 0, so the same page pushed again later is not home.
            return PageUtils.isFirstPage(mPage.getApp().getData(AppConfigModel.class), mPage.getPageURI()) &&
                    !canGoback();
        }
    }

    @Override
    public boolean isFirstTab() {
        if (mPage == null || mPage.getApp() == null) {
            return false;
        } else {
            if (mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getTabBar() != null) {
                return PageUtils.isFirstTab(mPage.getApp().getAppContext().getTabBar().getTabbarModel(),
                        mPage.getPageURI());
            } else {
                // With no tab bar, the first tab is taken to be the home page.
                return isHomePage();
            }
        }
    }

    @Override
    public boolean isTabPage() {
        return mPage != null && mPage.getApp() != null && mPage.getApp().getAppContext() != null
                && mPage.getApp().getAppContext().getTabBar() != null
                && mPage.getApp().getAppContext().getTabBar().isTabPage(mPage);
    }

    @Override
    public boolean canGoback() {
        // Index 0 is the bottom of the app's page list, and any page above it can go back.
        return mPage != null && mPage.getApp() != null && mPage.getApp().getIndexOfChild(mPage) > 0;
    }

    @Override
    public boolean isStartPage() {
        String homePage = null;
        try {
            // The start URL's page query parameter names the start page. It and the hash of this
            // page's URI pass through the same name filter before comparing, and an empty or
            // missing parameter yields false.
            homePage = Uri.parse(mWrapperApp.getStartUrl()).getQueryParameter("page");
            if (!TextUtils.isEmpty(homePage) && TextUtils.equals(PageUtils.pageNameFilter(homePage),
                    PageUtils.pageNameFilter(UrlUtils.getHash(mPage.getPageURI())))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void reload() {
        mPage.getRender().reload();
    }

    @Override
    public void applyTransparentTitle(boolean transparentTitle) {
        mPage.getPageContext().applyTransparentTitle(transparentTitle);
    }

    @Override
    public int getIndex() {
        // Returns 0 when the lookup throws, for example when the page has no app, which callers
        // cannot tell apart from the first page.
        try {
            return mPage.getApp().getIndexOfChild(mPage);
        } catch (Exception e) {
            RVLogger.e("Triver:PageWrapper", "getIndex erro", e);
        }
        return 0;
    }

    @Override
    public Bundle getStartParams() {
        return mPage.getStartParams();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the container holds the web view under that id; another view type or a
        // missing core view leaves the page unchanged.
        if (mPage != null && mPage.getPageContext() != null && mPage.getPageContext().getPageContainer() != null && mPage.getPageContext().getPageContainer().getView() != null) {
            View view = mPage.getPageContext().getPageContainer().getView().findViewById(R.id.bvn);
            if (view instanceof WMLTRWebView) {
                View coreView = ((WMLTRWebView) view).getCoreView();
                if (coreView != null) {
                    coreView.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    public Bundle getSceneParams() {
        return mPage.getSceneParams();
    }

    @Override
    public Bitmap captureView() {
        return RenderUtils.getBitmapFromView(mPage.getRender().getView());
    }
}
