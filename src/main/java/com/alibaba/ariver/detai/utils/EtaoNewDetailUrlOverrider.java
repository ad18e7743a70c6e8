/*
 * Router overrider that sends eligible product-detail URLs to a configured mini-app detail page
 * instead of the normal route. routerOverrider runs a chain of checks: downgrade flags in the
 * bundle or URL, the detail_new parameter, UC kernel support, the config switch, beforeOverrider
 * and the judgeNewDetail match. At any failing step it hands the same arguments to mSuccessor. On
 * a match it builds an encoded query with getDetailQuery and handlerUrl and appends it to
 * getDetailMiniAppUrl. It then records the original URL in DetailManager, opens the result with
 * gotoPage and returns true. When $ipChange is set, each method forwards to it.
 */
package com.alibaba.ariver.detai.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.detai.extensions.DetailManager;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.router.overrider.RouterAbstractOverrider;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.web.UrlFilter;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EtaoNewDetailUrlOverrider extends RouterAbstractOverrider {
    /**
     * URL query parameter whose value "true" makes this overrider pass the route on unchanged.
     */
    public static final String DOWNGRADEKEY = "detail_downgrade";
    /**
     * Query name under which the item id is appended to the mini-app URL.
     */
    public static final String ITEMID = "etao_item";
    public static transient volatile IpChange $ipChange;

    /**
     * True only when the bundle holds "1" under MiniAppTools.BUNDLE_DOWNGRADE_KEY. A null bundle
     * or any other value means no downgrade.
     */
    private boolean isDowngrade(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isDowngrade.(Landroid/os/Bundle;)Z", new Object[]{this, bundle})).booleanValue();
        }
        if (bundle == null) {
            return false;
        }
        String downgrade = bundle.getString(MiniAppTools.BUNDLE_DOWNGRADE_KEY);
        return !TextUtils.isEmpty(downgrade) && TextUtils.equals(downgrade, "1");
    }

    /**
     * Matches the URI against the page router's "detail-webview" rule or the "newDetailWhiteList"
     * URL filter, depending on SwitchConsult.isNewPageInfo. It also requires
     * SwitchConsult.useNewDetailContainer.
     */
    private boolean judgeNewDetail(@NotNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("judgeNewDetail.(Landroid/net/Uri;)Z", new Object[]{this, uri})).booleanValue();
        }
        return (SwitchConsult.isNewPageInfo() ? EtaoComponentManager.getInstance().getPageRouter().isMatch("detail-webview", uri.toString()) : UrlFilter.getInstance().isMatch("newDetailWhiteList", uri.toString())) && SwitchConsult.useNewDetailContainer();
    }

    // Rebuilds the query so that each parameter appears only once.
    private Uri handlerUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Uri) ipChange.ipc$dispatch("handlerUrl.(Landroid/net/Uri;)Landroid/net/Uri;", new Object[]{this, uri});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (uri == null) {
            return uri;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null) {
            return uri;
        }
        // getQueryParameter returns the first value for a name. For "?a=1&a=2&b=3", the map holds
        // a=1 and b=3 and the rebuilt query drops a=2.
        for (String name : queryParameterNames) {
            hashMap.put(name, uri.getQueryParameter(name));
        }
        if (hashMap.size() <= 0) {
            return uri;
        }
        Uri.Builder buildUpon = uri.buildUpon();
        buildUpon.clearQuery();
        // HashMap iteration order means the rebuilt query may list parameters in a different order
        // than the input.
        for (String key : hashMap.keySet()) {
            buildUpon.appendQueryParameter(key, hashMap.get(key));
        }
        return buildUpon.build();
    }

    /**
     * Every early exit delegates to mSuccessor with the unchanged arguments. This overrider
     * returns true itself only after calling gotoPage.
     */
    @Override
    public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("routerOverrider.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)Z", new Object[]{this, pageInfo, uri, bundle, new Integer(i)})).booleanValue();
        }
        if (isDowngrade(bundle)) {
            return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
        }
        // A "detail_downgrade=true" URL parameter has the same effect as the bundle flag.
        if (uri != null && TextUtils.equals(uri.getQueryParameter(DOWNGRADEKEY), "true")) {
            return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
        }
        // detail_new=true bypasses the config switch below and detail_new=no forces the old route.
        // Any other value leaves the decision to config.
        boolean forceNew = uri != null ? TextUtils.equals(uri.getQueryParameter("detail_new"), "true") : false;
        boolean forceOld = uri != null ? TextUtils.equals(uri.getQueryParameter("detail_new"), "no") : false;
        // Even a forced new detail page needs WVCore to report UC support.
        if (forceOld || !WVCore.getInstance().isUCSupport()) {
            return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
        }
        if (!forceNew && !DetailOrangeUtils.isUseNewDetail()) {
            return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
        }
        // The base-class hook may return a rewritten URI, and null falls through to the successor.
        // Both the match test and the query below use this result.
        Uri beforeOverrider = beforeOverrider(pageInfo, uri);
        if (beforeOverrider == null) {
            return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
        }
        if (judgeNewDetail(beforeOverrider)) {
            // The item id is looked up under "id", then "item_id", then "itemId", on the original
            // uri rather than the rewritten one.
            String itemId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(itemId)) {
                itemId = uri.getQueryParameter("item_id");
            }
            if (TextUtils.isEmpty(itemId)) {
                itemId = uri.getQueryParameter("itemId");
            }
            String spm = uri.getQueryParameter("spm");
            String detailQuery = getDetailQuery(beforeOverrider, itemId);
            if (!TextUtils.isEmpty(detailQuery)) {
                HashMap<String, String> hashMap = new HashMap<>();
                SpmProcessor.getInstance().addSpmUrl(spm, hashMap);
                String detailMiniAppUrl = DetailOrangeUtils.getDetailMiniAppUrl();
                StringBuilder sb = new StringBuilder();
                sb.append(detailMiniAppUrl);
                sb.append(detailQuery);
                // detailQuery is already URL-encoded, so it forms a single value after the
                // configured URL's trailing "query=". etao_item is appended as a
                // separate parameter, with its value encoded.
                sb.append("&etao_item=" + Uri.encode(itemId));
                // The original uri, not the rewritten one, is stored as the back URL before the
                // page opens.
                DetailManager.getInstance().setBackUrl(uri.toString());
                gotoPage(sb.toString());
                return true;
            }
            // Reached when getDetailQuery returned "" after an error, and the route then falls
            // through to mSuccessor.
            MiniAppMonitor.error("detail", "detailQuery is null");
        }
        return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
    }

    /**
     * Builds "bbid=etao&url=<deduplicated
     * uri>&etaoTtid=...&etaoPlatform=android&etaoVersion=...&utdid=..." and URL-encodes the whole
     * string as UTF-8. The inner & and = therefore become %26 and %3D and travel as one value. Any
     * exception is logged and yields "", which the caller treats as failure.
     */
    private String getDetailQuery(@NonNull Uri uri, String str) {
        String ttid;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDetailQuery.(Landroid/net/Uri;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, uri, str});
        }
        try {
            IAppEnvironment appEnvironment = UNWManager.getInstance().getService(IAppEnvironment.class);
            if (appEnvironment == null) {
                // Without an IAppEnvironment service, the ttid is sent empty and the query is
                // still built.
                ttid = "";
            } else {
                ttid = appEnvironment.getTTid();
            }
            return URLEncoder.encode("bbid=etao&url=" + handlerUrl(uri).toString() + "&etaoTtid=" + ttid + "&etaoPlatform=android&etaoVersion=" + UNWManager.getInstance().getAppVersion() + "&utdid=" + UTDevice.getUtdid(UNWManager.getInstance().application), "UTF-8");
        } catch (Throwable th) {
            MiniAppMonitor.error("detail", "getDetailQuery_error=" + th.getLocalizedMessage());
            return "";
        }
    }

    /**
     * No method names are handled, so any call throws InstantReloadException, which rethrow$ then
     * passes on unchanged.
     */
    public static Object ipc$super(EtaoNewDetailUrlOverrider etaoNewDetailUrlOverrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/detai/utils/EtaoNewDetailUrlOverrider"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to the type parameter T lets any Throwable, checked or not, be thrown without being
     * declared. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
