/*
 * Catches "callUp" URLs and sends the user to the home page instead of loading them. Any other URL
 * goes to mSuccessor unchanged. The rule name is the same whether the page router or the older
 * UrlFilter does the matching, which isUseNewPageInfo() decides.
 */
package com.taobao.sns.web.intercept;

import telnenor.com.unwrouter.PageInfo;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.uc.webview.export.WebView;

public class ISCommonUrlOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(WebView webView, String url, boolean processed) {
        boolean isCall;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isUseNewPageInfo()) {
                // Only the choice of matcher depends on isUseNewPageInfo(); the handling after a
                // match is the same in both modes.
                isCall = EtaoComponentManager.getInstance().getPageRouter().isMatch("callUp", url);
            } else {
                isCall = UrlFilter.getInstance().isMatch("callUp", url);
            }
            if (isCall) {
                // The matched URL and its query are dropped. Every match opens PageInfo.PAGE_HOME
                // with the overrider's bundle, and returning true keeps the URL from reaching the
                // successor.
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME, getBundle());
                return true;
            }
            return this.mSuccessor.processUrl(webView, url, processed);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISCommonUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISCommonUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
