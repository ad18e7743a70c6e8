/*
 * Sends URLs that match a page rule to the native rebate page, with the URL in the bundle, and
 * consumes them. Other URLs go to mSuccessor. isUseNewPageInfo picks the rule source: the page
 * router's "superrebate" entry or UrlFilter's "transparentHead" rule.
 */
package com.taobao.sns.web.intercept;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.uc.webview.export.WebView;

/**
 * 透明头，页面覆写
 */
public class ISTransparentHeadOverrider extends BaseUrlOverrider
{
    @Override
    public boolean processUrl(@Nullable WebView view, String url, boolean close_last) {
        boolean isMatched = false;
        if (isUseNewPageInfo()) {
            isMatched = EtaoComponentManager.getInstance().getPageRouter().isMatch("superrebate", url);
        } else {
            isMatched = UrlFilter.getInstance().isMatch("transparentHead", url);
        }

        if (isMatched) {
            Bundle bundle = getBundle();
            // The target page gets the URL under the "url" key.
            bundle.putString("url", url);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_REBATE, bundle);
            return true;
        }
        return mSuccessor.processUrl(view, url, close_last);
    }
}
