/*
 * Intercepts cart H5 URLs, opens the native new-cart page through the page router instead, and
 * stops the chain. Any other URL goes to mSuccessor unchanged. When isUseNewPageInfo() is true,
 * matching uses the router's "cart-home" rule; otherwise it uses UrlFilter's "cartH5" rule. The
 * new page path keeps the original query and adds cartfrom=detail and needlogin=1.
 */
package com.taobao.sns.web.intercept;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.uc.webview.export.WebView;

public class ISCartUrlOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(WebView webView, String url, boolean processed) {
        boolean isCart;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isUseNewPageInfo()) {
                // The two matchers use different rule names for the same decision, so a change to
                // one rule set does not affect the other mode.
                isCart = EtaoComponentManager.getInstance().getPageRouter().isMatch("cart-home", url);
            } else {
                isCart = UrlFilter.getInstance().isMatch("cartH5", url);
            }
            // The empty check follows the match, so a matcher must cope with an empty URL on its
            // own; a non-matching URL reaches the successor.
            if (!TextUtils.isEmpty(url) && isCart) {
                // getQuery returns the decoded query, so percent-escapes in the original are not
                // carried over as escapes.
                String query = Uri.parse(url).getQuery();
                String newCartPage = AppPageInfo.PAGE_SHOP_NEWCART.getPath();
                // For example, a query "id=3" yields the new-cart path plus
                // "?id=3&cartfrom=detail"; a URL with no query yields the path plus
                // "?cartfrom=detail".
                if (!TextUtils.isEmpty(query)) {
                    newCartPage = newCartPage + "?" + query + "&cartfrom=detail";
                } else {
                    newCartPage = newCartPage + "?cartfrom=detail";
                }
                // Both branches already added "?", so needlogin is appended with "&". Returning
                // true reports the URL as handled, and the successor is not called.
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(newCartPage + "&needlogin=1", getBundle());
                return true;
            }
            return this.mSuccessor.processUrl(webView, url, processed);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISCartUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISCartUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
