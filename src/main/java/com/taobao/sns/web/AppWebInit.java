/*
 * Registers six URL overriders with the shared UrlOverrider instance at app start, so that URLs
 * opened inside the WebView can be checked against each of them. The scheme default overrider is
 * added first and the similar-item overrider last.
 */
package com.taobao.sns.web;

import com.taobao.sns.web.cart.ISCartUrlOverrider;
import com.taobao.sns.web.common.ISCommonUrlOverrider;
import com.taobao.sns.web.similar.ISSimilarUrlOverride;
import com.taobao.sns.web.supersave.ISSuperSaveUrlOverrider;

/**
 * APP启动时，WebView相关初始化函数
 * 主要是webview中url跳转时的处理
 */
public class AppWebInit {

    public static void init() {
        UrlOverrider urlOverrider = UrlOverrider.getInstance();
        urlOverrider.addUrlOverrider(new ISSchemeUrlDefaultOverrider());
        urlOverrider.addUrlOverrider(new ISEtaoDetailUrlOverrider());
        urlOverrider.addUrlOverrider(new ISCommonUrlOverrider());
        urlOverrider.addUrlOverrider(new ISCartUrlOverrider());
        urlOverrider.addUrlOverrider(new ISSuperSaveUrlOverrider());
        urlOverrider.addUrlOverrider(new ISSimilarUrlOverride());
    }

}
