package com.taobao.sns.web.intercept;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.uc.webview.export.WebView;

import java.util.List;

public class ISLimitRobOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(@Nullable WebView webView, String url, boolean processed) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isUseNewPageInfo()) {
                if (EtaoComponentManager.getInstance().getPageRouter().isMatch("limitRob", url)) {
                    String query = Uri.parse(url).getQuery();
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://limitRob?" + (query != null ? query : ""), getBundle());
                    return true;
                }
            } else {
                // The legacy path compares prefixes with startsWith rather than a rule match, and
                // the first matching entry wins.
                List<String> filterList = UrlFilter.getInstance().getUrlList("pearlHarbor");
                // An empty URL or a missing list skips the scan and goes straight to the
                // successor.
                if (!TextUtils.isEmpty(url) && filterList != null) {
                    for (int i = 0; i < filterList.size(); i++) {
                        if (url.startsWith(filterList.get(i))) {
                            String query = Uri.parse(url).getQuery();
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://limitRob?" + (query != null ? query : ""), getBundle());
                            return true;
                        }
                    }
                }
            }
            return this.mSuccessor.processUrl(webView, url, processed);
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISLimitRobOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISLimitRobOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
