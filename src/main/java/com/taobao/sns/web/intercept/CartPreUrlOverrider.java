/*
 * Takes a URL in a chain of URL overriders and, outside production, may swap a cart URL for a
 * mapped detail URL before handing it on. The call always ends in mSuccessor.processUrl, so this
 * link never consumes a URL itself. In production the URL and flag pass through unchanged.
 * Otherwise UrlUtils.transformCartToDetail is tried, and a non-empty result replaces the URL and
 * forces the processed flag to true.
 */
package com.taobao.sns.web.intercept;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlUtils;
import com.uc.webview.export.WebView;

public class CartPreUrlOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(@Nullable WebView webView, String msg, boolean something) {
        // When the static $ipChange holds an IpChange, the body below is skipped and the call goes
        // to its ipc$dispatch with the method signature string and the boxed arguments.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The production check comes first, so the cart-to-detail mapping is never consulted
            // there.
            if (EtaoComponentManager.getInstance().getEnvironment().isProd()) {
                return this.mSuccessor.processUrl(webView, msg, something);
            }
            String replaceUrl = UrlUtils.transformCartToDetail(msg);
            // An empty or null mapping result means the URL had no cart-to-detail form, so the
            // original URL and the caller's flag are kept.
            if (TextUtils.isEmpty(replaceUrl)) {
                return this.mSuccessor.processUrl(webView, msg, something);
            }
            // The flag becomes true whatever the caller passed, telling later links that the URL
            // was already rewritten.
            return this.mSuccessor.processUrl(webView, replaceUrl, true);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, msg, new Boolean(something)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(CartPreUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/CartPreUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
