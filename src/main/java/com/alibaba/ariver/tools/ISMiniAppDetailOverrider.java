/*
 * Sends WebView URLs that contain KEYWORD to the app's page router instead of letting the WebView
 * handle them. changUrl returns its input, so the router receives the address unchanged.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.uc.webview.export.WebView;

/**
 * 判断是否是小程序，这里目前以第一代HardCode方式进行拦截
 */
public class ISMiniAppDetailOverrider extends BaseUrlOverrider {
    private static final String KEYWORD = "";

    /**
     * 判断是小程序
     */
    public boolean isNeedUseMini(String url) {

        // Null or empty URLs never match, so processUrl returns false for them.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains(KEYWORD)) {
            return true;
        }
        return false;
    }

    /**
     * 改造url
     */
    public String changUrl(String url){
        return url ;
    }

    @Override
    public boolean processUrl(@Nullable WebView webView, String s, boolean b) {

        // Only the URL string s is checked; webView and b are not read. Returning true after
        // gotoPage marks the URL as handled here.
        if (isNeedUseMini(s)) {
            String newUrl = changUrl(s);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(newUrl);
            return true;
        }
        return false;
    }
}
