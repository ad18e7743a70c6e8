package com.taobao.sns.web.intercept;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.uc.webview.export.WebView;

public class ISRebateOrderOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(@Nullable WebView webView, String url, boolean processed) {
        boolean isRebateOrder;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isUseNewPageInfo()) {
                // The two modes use differently named rules, so both rule sets must be kept in
                // step for the same URLs.
                isRebateOrder = EtaoComponentManager.getInstance().getPageRouter().isMatch("rebate-order", url);
            } else {
                isRebateOrder = UrlFilter.getInstance().isMatch("myRebateOrder", url);
            }
            if (isRebateOrder) {
                // getQuery gives the decoded query, so escaped characters reach the native page in
                // decoded form.
                String query = Uri.parse(url).getQuery();
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(query == null ? "etao://rebate-order" : "etao://rebate-order?" + query, getBundle());
                return true;
            }
            return this.mSuccessor.processUrl(webView, url, processed);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISRebateOrderOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISRebateOrderOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
