/*
 * Displays a web page in a dialog anchored to the bottom of the screen, full width and 465 dp
 * tall, which a tap on its close view dismisses. onCreate inflates the layout, configures the web
 * view, loads the URL if one was given, and then sizes and positions the window.
 */
package com.taobao.etao.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.taobao.etao.detail.R;
import com.taobao.sns.util.LocalDisplay;

public class EtaoDetailPopDialog extends Dialog implements View.OnClickListener {
    private String mUrl;
    private WVWebView mEtaoDetailWebView;
    private LinearLayout mCloseView;

    public EtaoDetailPopDialog(Context context, String url) {
        this(context, R.style.EtaoDetailRebatePop, url);
    }

    public EtaoDetailPopDialog(Context context, int theme, String url) {
        super(context, theme);
        this.mUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.etao_detail_rebate_pop);

        // The layout's web view must be a WVWebView, or this cast throws ClassCastException.
        mEtaoDetailWebView = (WVWebView) findViewById(R.id.etao_detail_pop_webview);
        setWebViewSetting(mEtaoDetailWebView);

        mCloseView = (LinearLayout) findViewById(R.id.etao_detail_popup_close);
        mCloseView.setOnClickListener(this);

        // A null or empty URL leaves the web view unloaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mEtaoDetailWebView.loadUrl(mUrl);
        }

        Window window = getWindow();
        // The height of 465 goes through LocalDisplay.dp2px before it is used as the window's
        // pixel height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(465));
        window.setGravity(Gravity.BOTTOM);
    }

    private void setWebViewSetting(WebView webview) {
        WebSettings webSettings = webview.getSettings();

        webSettings.setBuiltInZoomControls(false);
        // Pinch zoom is allowed while the on-screen zoom buttons stay off.
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // App cache is capped at 1024*1024*8 bytes, that is 8 MiB, and stored in the app-private
        // directory that getDir returns for "cache".
        webSettings.setAppCacheMaxSize(1024*1024*8);
        String appCachePath = webview.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
