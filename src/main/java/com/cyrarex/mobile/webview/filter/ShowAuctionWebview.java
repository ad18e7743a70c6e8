/*
 * A WebView subclass that loads pages with some URL rewriting and a fixed Referer header, and adds
 * an "np" tracking parameter to shop links when the hosting activity's intent carries a
 * "jumpRefer" parcelable. Every constructor stores the context and then calls init, which reads
 * the intent, builds the error view and configures zoom, DOM storage and the app cache. The
 * setFilter methods install the WebViewClient that handles navigation and remember the UrlFilter
 * it uses. Cookie sync is started and stopped with the view's resume and pause, but only when the
 * "webview_cookie_sync" config value is "1".
 */
package com.cyrarex.mobile.webview.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.webview.HybridWebChromeClient;
import android.taobao.windvane.webview.HybridWebView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.RebateTrack;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.mobile.webview.listener.WebViewDownLoadListener;
import com.cyrarex.util.URLUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class ShowAuctionWebview extends HybridWebView {

    /**
     * Last UrlFilter given to a setFilter method. setUrlFilter reuses it, so before any setFilter
     * call it passes null.
     */
    private UrlFilter filter;

    private Context context;

    /**
     * Lets the anonymous click listener call reload and loadUrl on this view.
     */
    private ShowAuctionWebview thisWebView;

    private JumpRefer jumpRefer;

    /**
     * Created only when the intent carries a jumpRefer; while it is null, buildNPUrl returns URLs
     * unchanged.
     */
    private RebateTrack rebateTrack;

    /** 被刷阻断营销说明url */
    public static final String CPS_BLOCK_EXPLAIN_URL = "http://wanke.cyrarex.com/mobile/detail-126985.html?tbpm=20131226";

    private LinearLayout errorView;

    public ShowAuctionWebview(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShowAuctionWebview(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        init();
    }

    public ShowAuctionWebview(Context context, AttributeSet atts, int arg2) {
        super(context, atts, arg2);
        this.context = context;
        init();
    }

    private String webviewTitle = "";

    public void setWebviewTitle(String webviewTitle) {
        this.webviewTitle = webviewTitle;
    }

    @Override
    public void loadUrl(String url) {

        // URL 可能整体被 encode 过，先 decode 一下（支持 http 与 https）
        if (url.startsWith("http%3a%2f%2f") || url.startsWith("https%3a%2f%2f")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 通过rebateTrack.buildNP补充np参数
        url = buildNPUrl(url);

        // Every load through this method sends the same Referer, including the explanation page
        // opened from the error view.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", "http://m.cyrarex.com");
        super.loadUrl(url, headers);
    }

    /**
     * 在网页加载之前，根据URL，加上np参数
     *
     * @param url
     * @return
     */
    private String buildNPUrl(String url) {
        // Only plain-http URLs with the shop host prefix are changed. An existing np value is
        // replaced and a missing one is appended, and in both cases the value comes from a fresh
        // buildNP call.
        if (url.startsWith("http://shop.cyrarex.com")) {
            // 已经有np参数就替换
            if (ScanningHandleModule.parseUri(url).containsKey("np")) {
                if (rebateTrack != null) {
                    url = URLUtil.replaceParamValue(url, "np", rebateTrack.buildNP());
                }
            } else {
                if (rebateTrack != null) {
                    url = URLUtil.addParamForUrl(url, "np", rebateTrack.buildNP());
                }
            }
        }
        return url;
    }

    private void init() {
        // Set before any listener can run, because the click listener reads it.
        thisWebView = this;

        // Inflated from the application context with no parent. initErrorView then looks up its
        // children.
        errorView = (LinearLayout) LayoutInflater.from(TaoApplication.context)
                .inflate(R.layout.webview_error_view, null);

        // The context is cast to Activity without a check, so a non-Activity context throws
        // ClassCastException here.
        if (((Activity) context).getIntent() != null) {
            Bundle bundle = ((Activity) context).getIntent().getExtras();
            if (bundle != null) {
                jumpRefer = bundle.getParcelable("jumpRefer");

                if (jumpRefer != null) {
                    rebateTrack = new RebateTrack(jumpRefer);
                }
            }
        }

        initErrorView();

        getWvUIModel().enableShowLoading();
        WebSettings webseting = getSettings();

        webseting.setBuiltInZoomControls(true);
        webseting.setSupportZoom(true);

        webseting.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
        webseting.setAppCacheMaxSize(1024 * 1024 * 8);
        // Mode 0 is MODE_PRIVATE. getDir creates the "cache" directory if it is missing.
        String appCachePath = context.getDir("cache", 0).getPath();
        webseting.setAppCachePath(appCachePath);
        webseting.setAllowFileAccess(true);
        webseting.setAppCacheEnabled(true);
        webseting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webseting.setSavePassword(false);

        setDownloadListener(new WebViewDownLoadListener(context));
        setWebChromeClient(new HybridWebChromeClient());
    }

    @Override
    public void onPause() {
        super.onPause();

        // The flag is read again on every pause and resume, so a config change takes effect at the
        // next lifecycle call.
        String enableSync = GlobalConfig.getInstance().getString("webview_cookie_sync");
        if ("1".equals(enableSync)) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String enableSync = GlobalConfig.getInstance().getString("webview_cookie_sync");
        if ("1".equals(enableSync)) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    private void initErrorView() {
        LinearLayout refreshLayout = (LinearLayout) errorView
                .findViewById(R.id.webview_error_refresh);
        refreshLayout.setOnClickListener(browserButtonListener);

        // 点击后弹出帮助页面
        TextView webview_error_block_msg = (TextView) errorView
                .findViewById(R.id.webview_error_block_msg);
        webview_error_block_msg.setOnClickListener(browserButtonListener);
    }

    /**
     * One listener serves both error-view children, and the view id decides the action.
     */
    OnClickListener browserButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.webview_error_refresh) {
                thisWebView.reload();
            } else if (v.getId() == R.id.webview_error_block_msg) {
                TBS.Adv.ctrlClicked(CT.Button, "SolveShield");
                // Goes through this class's loadUrl, so the Referer is added. The URL lacks the
                // shop prefix, so no np is added.
                thisWebView.loadUrl(CPS_BLOCK_EXPLAIN_URL);
            }
        }
    };

    public void setUrlFilter(TextView backBtn) {
        setFilter(filter, backBtn);
    }

    public void setFilter(UrlFilter filter) {
        this.filter = filter;
        ShowAuctionWebViewClient webViewClient = new ShowAuctionWebViewClient(context, this, filter);
        // Each setter replaces the previously installed client.
        setWebViewClient(webViewClient);
    }

    public void setFilter(UrlFilter filter, TextView backBtn) {
        this.filter = filter;
        ShowAuctionWebViewClient webViewClient = new ShowAuctionWebViewClient(context, this, filter,
                backBtn);
        setWebViewClient(webViewClient);
    }

    public void setFeedStreamFilter(UrlFilter filter) {
        this.filter = filter;
        FeedStreamWebViewClient webViewClient = new FeedStreamWebViewClient(context, this, filter);
        setWebViewClient(webViewClient);
    }

    public void htmlFinsh() {

    }
}
