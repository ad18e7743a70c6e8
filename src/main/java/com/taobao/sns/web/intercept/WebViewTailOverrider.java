/*
 * Ends the overrider chain without calling mSuccessor. When close_last is true, it routes the URL
 * through the page router and consumes it. Otherwise it returns false.
 */
package com.taobao.sns.web.intercept;

import androidx.annotation.Nullable;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.uc.webview.export.WebView;

/**
 * 尾巴设置
 */
public class WebViewTailOverrider extends BaseUrlOverrider
{
    @Override
    public boolean processUrl(@Nullable WebView view, String url, boolean close_last) {
        //如果是要响应的Url,就直接跳转，阻止默认行为
        if (close_last) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, getBundle());
            return true;
        }
        //尾巴不需要向下传递
        return false;
    }
}
