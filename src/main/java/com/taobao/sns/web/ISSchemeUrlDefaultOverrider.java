/*
 * Decides what happens to a URL the WebView is about to open: it returns true when it has handled
 * or swallowed the URL, and false to let the WebView load it. Custom or non-http URLs go to
 * PageRouter, which can also finish the hosting Activity. Http URLs are stopped by
 * ISUrlOpenHooker, routed through a login check that reloads the WebView, or handed back.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.uc.webview.export.WebView;

import com.taobao.sns.router.PageRouter;
import com.taobao.sns.user.UserDataModel;

import in.srain.cube.request.JsonData;
import com.taobao.sns.router.CustomizedUri;

import java.lang.ref.WeakReference;

/**
 * 处理web跳转到非H5页面
 */
public class ISSchemeUrlDefaultOverrider implements IUrlOverrider {
    @Override
    public boolean processUrl(@Nullable WebView webView, String url) {
        // Empty URLs, and URLs PageRouter cannot parse, are consumed, so the WebView loads nothing
        // for them.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        CustomizedUri customizedUri = PageRouter.parseUrl(url);

        if (customizedUri == null) {
            return true;
        }


        if (customizedUri.isCustomized() || !customizedUri.isHttpSchema()) {
            JsonData jsonData = customizedUri.getQueryData();
            // close_last counts as set when its value is 1 or true.
            boolean isClose = (jsonData.optInt("close_last") == 1
                    || jsonData.optBoolean("close_last"));
            PageRouter.getInstance().gotoPage(url);

            if (isClose && webView != null) {
                // Assumes the WebView's context is an Activity. The target page is opened first,
                // and then the WebView's Activity is finished.
                Activity activity = (Activity) webView.getContext();
                activity.finish();
            }
        } else {
            if (ISUrlOpenHooker.stopOpenWhenUrlOverride(url)) {
                // 已被ISUrlOpenHooker拦截，不再打开
            } else {
                if (UserDataModel.getInstance().shouldLoginForThisUrl(url)) {
                    //判断登录
                    LoginWebViewRunnable loginRunnable = new LoginWebViewRunnable(webView);
                    // The same runnable is passed for both callbacks, so the WebView reloads in
                    // either case.
                    UserDataModel.getInstance().checkLogin(loginRunnable, loginRunnable);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    static class LoginWebViewRunnable implements Runnable {

        /**
         * Weak, so a pending login flow does not keep the WebView alive. It stays null when no
         * WebView was given, which makes run do nothing.
         */
        WeakReference<WebView> webViewWeakReference = null;

        public LoginWebViewRunnable(WebView webView) {
            if (webView != null) {
                webViewWeakReference = new WeakReference<WebView>(webView);
            }
        }

        @Override
        public void run() {
            if (webViewWeakReference != null) {
                WebView webView = webViewWeakReference.get();
                if (webView != null) {
                    try {
                        // Any exception from reload is swallowed, so the login callback never
                        // throws.
                        webView.reload();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
