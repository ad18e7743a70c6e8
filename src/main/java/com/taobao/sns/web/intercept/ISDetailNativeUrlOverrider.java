/*
 * Pass-through link in the overrider chain: processUrl hands the WebView, URL and processed flag
 * to mSuccessor unchanged. The only exception is when $ipChange is set, in which case the call is
 * routed to its ipc$dispatch.
 */
package com.taobao.sns.web.intercept;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.web.BaseUrlOverrider;
import com.uc.webview.export.WebView;

public class ISDetailNativeUrlOverrider extends BaseUrlOverrider {
    /**
     * Static dispatch slot. While it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(WebView webView, String url, boolean processed) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The URL is neither matched nor altered, so the next link sees exactly what this one
            // received.
            return this.mSuccessor.processUrl(webView, url, processed);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISDetailNativeUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISDetailNativeUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
