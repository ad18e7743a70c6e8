/*
 * Decides whether a URL in the detail flow counts as handled, and rewrites matching detail URLs to
 * a configured detail page before passing them on to mSuccessor. The flag starts as the caller's
 * value and is set when a cart-to-detail mapping exists. With
 * SwitchConsult.useNewDetailContainer() on, it is also set for detail matches and, inside a
 * DetailContainerActivity, for non-order URLs. A set flag may then close the hosting activity on a
 * login jump, or be cleared when the container reloads its own item. The static helpers choose
 * between the newer config source and UrlFilter through SwitchConsult.isNewPageInfo().
 */
package com.taobao.sns.web.intercept;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.activity.DetailContainerActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlUtils;
import com.uc.webview.export.WebView;

import java.util.List;

public class ISEtaoDetailUrlOverrider extends BaseUrlOverrider {
    public static final String AD_URL_PARAMS = "&eurl=1&etype=2&epid=YOUR_AD_PID&eads=ET";
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean processUrl(WebView webView, String url, boolean processed) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The mapped URL is used only to test for emptiness. The URL passed on is never
            // replaced by it here.
            String replaceUrl = UrlUtils.transformCartToDetail(url);
            boolean result = processed;
            if (!TextUtils.isEmpty(replaceUrl)) {
                result = true;
            }
            if (SwitchConsult.useNewDetailContainer()) {
                // transform runs before isDetail, so isDetail and the later checks all see the
                // rewritten URL.
                if (isEtaoDetail(url)) {
                    result = true;
                    url = transform(url);
                }
                if (isDetail(url)) {
                    result = true;
                }
                // Without a WebView the context stays null, and null fails both instanceof checks
                // below, so no activity handling happens.
                Context context = null;
                if (webView != null) {
                    context = webView.getContext();
                }
                boolean containerActivity = context instanceof DetailContainerActivity;
                if (containerActivity) {
                    if (SwitchConsult.isNewPageInfo()) {
                        // Inside the container, any URL that does not match the order rule is
                        // flagged, while an order URL keeps the flag it already had.
                        if (!UrlJudge.isMatchOrder(url)) {
                            result = true;
                        }
                    } else if (!UrlFilter.getInstance().isMatch("order", url)) {
                        result = true;
                    }
                }
                if (result) {
                    if (containerActivity) {
                        DetailContainerActivity activity = (DetailContainerActivity) context;
                        String originalUrl = activity.getOriginalUrl();
                        String originalItemId = UrlUtils.getItemIdStr(originalUrl);
                        String itemId = UrlUtils.getItemIdStr(url);
                        // A login jump URL closes the container activity, and the flag stays true.
                        if (url.contains("login.taobao.com/jump")) {
                            activity.finish();
                        } else if (TextUtils.equals(originalItemId, itemId) && EtaoComponentManager.getInstance().getPageRouter().isMatch("detail-webview", url)) {
                            result = false;
                        }
                    } else if (context instanceof ISWebViewActivity) {
                        ISWebViewActivity webActivity = (ISWebViewActivity) context;
                        String currentUrl = webActivity.getUrl();
                        // Here the activity's current URL is tested, not the incoming one, and the
                        // flag is left as it is.
                        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("login.taobao.com/jump")) {
                            webActivity.finish();
                        }
                    }
                }
                return this.mSuccessor.processUrl(webView, url, result);
            } else if (isEtaoDetail(url)) {
                url = transform(url);
                return this.mSuccessor.processUrl(webView, url, true);
            } else {
                return this.mSuccessor.processUrl(webView, url, result);
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
        }
    }

    /**
     * Uses UrlJudge's detail match when isNewPageInfo is on, and UrlFilter's "detail" rule
     * otherwise.
     */
    public static boolean isDetail(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchDetail(url) : UrlFilter.getInstance().isMatch("detail", url);
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isDetail.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
        }
    }

    public static boolean isEtaoDetail(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (SwitchConsult.isNewPageInfo()) {
                IOrange orangeService = UNWManager.getInstance().getService(IOrange.class);
                // If no config service is registered, the URL is treated as not matching.
                if (orangeService == null) {
                    return false;
                }
                try {
                    String etaoDetailUrls = orangeService.getConfig("url_filter_configure", "etaoDetail", UrlJudge.getLocalValue("etao_url_config.txt"));
                    if (TextUtils.isEmpty(etaoDetailUrls)) {
                        return false;
                    }
                    JSONArray filterUrls = JSONArray.parseArray(etaoDetailUrls);
                    for (Object filterUrl : filterUrls) {
                        if (url.contains(filterUrl.toString())) {
                            return true;
                        }
                    }
                    return false;
                } catch (Throwable th) {
                    UNWLog.error("Orange 解析 etaoDetail 出错");
                    return false;
                }
            } else {
                return UrlFilter.getInstance().isMatch("etaoDetail", url);
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isEtaoDetail.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
        }
    }

    public static String transform(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Default target, kept when the config lookup fails or the legacy list is empty.
            String replaceUrl = "https://h5.m.taobao.com/awp/core/detail.htm";
            // The encoded query keeps its percent-escapes as they were. For example,
            // "...?id=1&x=%20" becomes the target plus "?id=1&x=%20", and a URL without a query
            // returns the bare target.
            String query = Uri.parse(url).getEncodedQuery();
            try {
                if (SwitchConsult.isNewPageInfo()) {
                    // If getService returns null, the resulting exception is caught below and the
                    // default target stays.
                    replaceUrl = UNWManager.getInstance().getService(IOrange.class).getConfig("url_filter_configure", "etaoDetailReplace", replaceUrl);
                } else {
                    List<String> replaceList = UrlFilter.getInstance().getUrlList("etaoDetailReplace");
                    // Only the first configured replacement is used.
                    if (replaceList.size() > 0) {
                        replaceUrl = replaceList.get(0);
                    }
                }
            } catch (Exception e) {
                UNWLog.error("mypointEmptyButton 解析出错!");
            }
            return query == null ? replaceUrl : replaceUrl + "?" + query;
        }
        return (String) ipChange.ipc$dispatch("transform.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISEtaoDetailUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISEtaoDetailUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
