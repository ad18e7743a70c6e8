/*
 * Routes a HybridWebView's page lifecycle, navigation, resource requests and SSL errors through
 * WindVane's cache, URL filter, stats and debug reporting. onPageStarted resets the appcache flag
 * and records currentUrl. shouldInterceptRequest sets that flag when a ".manifest" URL is
 * requested, and serves cache-enabled URLs through wrapperResponse or doubleDownResponse, chosen
 * by enableTakeDownload, with currentUrl as the page URL. onPageFinished then removes the cached
 * page when the flag was set. Several methods cast the view to HybridWebView, so the client must
 * only be attached to that type.
 */
package android.taobao.windvane.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.cache.CacheManager;
import android.taobao.windvane.cache.WrapFileInfo;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.debug.DebugConstants;
import android.taobao.windvane.debug.DebugToolsHelper;
import android.taobao.windvane.filter.UrlFilter;
import android.taobao.windvane.jsbridge.WVJsPatch;
import android.taobao.windvane.monitor.UserTrackUtil;
import android.taobao.windvane.monitor.WVStatUtil;
import android.taobao.windvane.util.StorageMgr;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HybridWebViewClient extends WebViewClient {

    private static final String TAG = "HybridWebViewClient";

    /**
     * When set, shouldOverrideUrlLoading returns this filter's verdict for every URL that is not
     * mailto: or tel:; null means the WebView loads the URL itself.
     */
    protected UrlFilter filter = null;
    protected Context   context  = null;

    /**
     * Decided once in the constructor; when true, wrapperResponse never falls back to a
     * synchronous network fetch for non-HTML resources.
     */
    private boolean sdcardChanged = false;

    /**
     * True selects wrapperResponse and false selects doubleDownResponse for cache-enabled
     * requests.
     */
    private boolean enableTakeDownload = true;

    /** 是否使用了html5 appcache 缓存 */
    private boolean isAppcacheEnabled = false;

    /** 当前正在加载的url */
    private String currentUrl = null;

    public HybridWebViewClient(Context context) {
        this.context = context;

        // The cache reports SD-card storage but StorageMgr.checkSDCard() returns false; this is
        // not re-checked later.
        if (CacheManager.getInstance().isSDCard() && !StorageMgr.checkSDCard()) {
            sdcardChanged = true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (TaoLog.getLogStatus()) {
            TaoLog.v(TAG, "Page start: " + url);
        }

        // Reset on every page so a manifest seen on the previous page does not make onPageFinished
        // remove this page's cache entry.
        isAppcacheEnabled = false;
        currentUrl = url;
        ((HybridWebView) view).onMessage(400, null);

        //send page loading start msg
        DebugToolsHelper.sendStatusMsg(context, url, DebugConstants.PageStatusEnum.START.getValue(), "", 0);
        DebugToolsHelper.sendStatusMsg(context, url, DebugConstants.PageStatusEnum.LOADING.getValue(), "", 0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (TaoLog.getLogStatus()) {
            TaoLog.v(TAG, "Page finish: " + url);
        }

        ((HybridWebView) view).onMessage(401, null);

        //execute js patch
        WVJsPatch.getInstance().execute(view, url);

        //if you enable html5 app cache
        if (isAppcacheEnabled) {
            // Removes the entry for the page whose load started last (currentUrl), which may
            // differ from the url argument after redirects.
            CacheManager.getInstance().removeCache(currentUrl);
        }

        //send page loading finish msg
        DebugToolsHelper.sendStatusMsg(context, url, DebugConstants.PageStatusEnum.FINISH.getValue(), "", 0);
        DebugToolsHelper.sendCacheMsg(context);

        //flush monitor data
        WVStatUtil.flushData();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (TaoLog.getLogStatus()) {
            TaoLog.v(TAG, "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
        }

        // The 402 message is only sent when the failing URL is the main page or the view has no
        // URL yet; failures of subresources are still logged and reported below.
        String curl = view.getUrl();
        if (curl == null || curl.equals(failingUrl)) {
            ((HybridWebView) view).onMessage(402, failingUrl);
        }

        // 上报加载错误(错误码-2除外)
        if (errorCode != -2 && WVServerConfig.LOG) {

            // Pipe-joined event text; errors with code -2 are not reported at all.
            String msg = "4.0.3|" + description + "|" + failingUrl;
            UserTrackUtil.commitEvent(21042, String.valueOf(errorCode), null, msg);
        }

        //send error status msg
        DebugToolsHelper.sendStatusMsg(context, failingUrl, DebugConstants.PageStatusEnum.ERROE.getValue(), errorCode
                + "|" + description, 0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TaoLog.getLogStatus()) {
            TaoLog.v(TAG, "shouldOverrideUrlLoading: " + url);
        }

        // Hands mailto: and tel: links to an external activity and always returns true, so the
        // WebView never loads them, even when no activity handles the intent.
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                TaoLog.e(TAG, "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
            }
            return true;

        }

        // A throwing filter is logged and handling falls through to the default: the timestamp is
        // set and false is returned.
        try {
            //use filter if it's not null
            if (null != filter) {
                // A successful filter result is returned directly, so the load timestamp is not
                // updated on this path.
                return filter.doFilter(url);
            }
        } catch (Exception e) {
            TaoLog.e(TAG, "shouldOverrideUrlLoading: doFilter error, " + e.getMessage());
        }

        if (view instanceof HybridWebView) {
            HybridWebView hvw = (HybridWebView) view;
            // Only reached when the WebView is about to load the URL itself.
            hvw.setLoadTimestamp(System.currentTimeMillis());
        }

        return false;
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (TaoLog.getLogStatus()) {
            TaoLog.v(TAG, "Intercept Request start, " + url);
        }

        // Appcache use is detected only by a ".manifest" suffix on a requested URL; the flag stays
        // set until the next onPageStarted.
        if (!isAppcacheEnabled && url.endsWith(".manifest")) {
            isAppcacheEnabled = true;
        }

        if (CacheManager.getInstance().isCacheEnabled(url)) {
            // 记录拦截的资源数
            WVStatUtil.updateCounter("WVCount", 1L);
            DebugToolsHelper.putCacheCounter("files_in_control", 1L);

            WrapFileInfo wrapInfo;

            if (enableTakeDownload) {
                wrapInfo = wrapperResponse(view, url, currentUrl);
            } else {
                wrapInfo = doubleDownResponse(url, currentUrl);
            }

            if (wrapInfo != null) {
                //caculate cache monitor data
                WVStatUtil.updateCounter("WVCacheSize", wrapInfo.size);
                WVStatUtil.updateCounter("WVSize", wrapInfo.size);

                // A positive size counts as a cache hit and its bytes as saved traffic; a zero or
                // negative size counts as a network load.
                if (wrapInfo.size > 0) {
                    DebugToolsHelper.putCacheCounter("from_cache", 1L);
                    DebugToolsHelper.putCacheCounter("saved_flow", wrapInfo.size);
                } else {
                    DebugToolsHelper.putCacheCounter("from_network", 1L);
                }
                return new WebResourceResponse(wrapInfo.getMimeType(), wrapInfo.getEncoding(), wrapInfo.inputStream);
            }
        }

        // Reached when the URL is not cache-enabled or the wrap method returned null; the request
        // then goes to the network.
        DebugToolsHelper.putCacheCounter("from_network", 1L);
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * 双下载存离线包
     */
    private WrapFileInfo doubleDownResponse(String url, String pageUrl) {
        //try to get from cache
        WrapFileInfo wrapInfo = CacheManager.getInstance().getFromCache(url);

        // Only an unexpired cached entry is served. Otherwise a background download is started
        // with the stale entry, and null is returned so the WebView fetches the resource itself,
        // meaning it is downloaded twice.
        if (wrapInfo != null && !wrapInfo.isExpired()) {
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "Double download hit url. url: " + url);
            }

        } else {
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "Double download cache not exist or expired. url: " + url);
            }

            //no cache and start download
            CacheManager.getInstance().downloadResource(url, wrapInfo, pageUrl);

            wrapInfo = null;
        }

        return wrapInfo;
    }

    //check cache exist?
    private WrapFileInfo wrapperResponse(WebView view, String url, String pageUrl) {
        //try to get from cache
        WrapFileInfo wrapInfo = CacheManager.getInstance().getFromCache(url);
        // HTML and other resources follow different freshness rules below.
        boolean isPage = WVUrlUtil.isHtml(url);

        if (isPage) {
            //for html, always update
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "Wrap response is html, check and update in background. url: " + url);
            }

            // For HTML a background download is always started, even on a hit, and the cached
            // entry is returned without checking isExpired, so a stale page is shown while it is
            // refreshed.
            CacheManager.getInstance().downloadResource(url, wrapInfo, pageUrl);

            if (wrapInfo != null) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "Wrap response is html, hit cache. url: " + url);
                }

                return wrapInfo;
            }
        } else {
            // Non-HTML resources are served from cache only while unexpired.
            if (wrapInfo != null && !wrapInfo.isExpired()) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "Wrap response hit cache. url: " + url);
                }

                return wrapInfo;
            } else {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "Wrap response cache not exist or expired, sync from network. url: " + url);
                }

                // With the SD card changed, null is returned so the WebView loads the resource
                // itself.
                if (sdcardChanged) {
                    //if sdcard changed, not return network result
                    return null;
                }

                //no cache and start download-sync
                WrapFileInfo tmpWrapInfo = CacheManager.getInstance().syncGetFromCache(url, wrapInfo, pageUrl,

                ((HybridWebView) view).getWVHandler());
                // The synchronous result is used only when it carries a non-empty MIME type;
                // otherwise null is returned and the WebView fetches normally.
                if (!TextUtils.isEmpty(tmpWrapInfo.getMimeType())) {
                    wrapInfo = tmpWrapInfo;

                    return wrapInfo;
                }
            }
        }

        return null;
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        if (TaoLog.getLogStatus() && error != null) {
            TaoLog.w(TAG, "Receive ssl error: " + error.getPrimaryError());
        }

        // A confirmation dialog needs an Activity context; otherwise the WebViewClient default
        // applies, which cancels the load.
        if (context instanceof Activity) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle("警告");
            dlg.setMessage("您访问的网址安全证书不受信任，是否继续?");
            dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (handler != null) {
                        // Continues loading despite the certificate error.
                        handler.proceed();
                    }

                    dialog.dismiss();
                }
            });
            dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (handler != null) {
                        // Cancelling also sends the 402 error message to the HybridWebView.
                        handler.cancel();
                    }

                    dialog.dismiss();
                    
                    ((HybridWebView) view).onMessage(402, null);
                }
            });
            // Dismissing the dialog with back or an outside tap is treated the same as pressing
            // cancel.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (handler != null) {
                        handler.cancel();
                    }

                    dialog.dismiss();

                    ((HybridWebView) view).onMessage(402, null);
                }
            });
            dlg.create();
            dlg.show();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    //Getter And Setter

    public UrlFilter getUrlFilter() {
        return filter;
    }

    public void setUrlFilter(UrlFilter filter) {
        this.filter = filter;
    }

    /**
     * Takes effect on the next intercepted request; see shouldInterceptRequest for the two
     * strategies.
     */
    public void enableTakeDownload(boolean enable) {
        enableTakeDownload = enable;
    }
}
