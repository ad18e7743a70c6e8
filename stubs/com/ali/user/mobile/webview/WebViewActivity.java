/* Stand-in for the sign-in SDK's help page screen (outside SDK, sign-in): shows the page of the "UrlKey"
 * extra in a plain android.webkit.WebView. */
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("UrlKey");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
