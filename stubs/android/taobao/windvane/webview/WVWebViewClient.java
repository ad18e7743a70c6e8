/*
 * Stand-in for the web container's page client on android.webkit (outside SDK): puts the JS bridge into each page,
 * takes the page's hybrid:// navigations as bridge calls and opens other app schemes (tel:, mailto:, ...) with an
 * intent; http(s) and local pages load in the view.
 */
package android.taobao.windvane.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes page navigations: a url starting with WVJsBridge.SCHEME becomes a bridge call, while
 * http, https, file, javascript, about and data urls load in place. Any other scheme opens an
 * activity, with NEW_TASK added when the context is no Activity. After each page finishes, the
 * bridge script is evaluated.
 */
public class WVWebViewClient extends WebViewClient {
    private static final String TAG = "WVWebViewClient";

    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(WVJsBridge.SCHEME) && view instanceof IWVWebView) {
            return WVJsBridge.getInstance().callMethod((IWVWebView) view, url);
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("javascript:") || url.startsWith("about:") || url.startsWith("data:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(mContext instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            (mContext != null ? mContext : view.getContext()).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TaoLog.w(TAG, "no app for url: " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(WVJsBridge.BRIDGE_SCRIPT, null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        TaoLog.w(TAG, "page error " + errorCode + " " + description + ": " + failingUrl);
    }
}
