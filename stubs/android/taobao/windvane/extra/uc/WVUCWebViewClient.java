/*
 * Stand-in for the web container's page client (outside SDK): puts the JS bridge into each page, takes the
 * page's hybrid:// navigations as bridge calls and opens other app schemes (tel:, mailto:, ...) with an intent.
 */
package android.taobao.windvane.extra.uc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    private static final String TAG = "WVUCWebViewClient";

    protected Context mContext;

    public WVUCWebViewClient(Context context) {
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
        if (view instanceof WVUCWebView) {
            ((WVUCWebView) view).injectOnPageStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript(WVJsBridge.BRIDGE_SCRIPT, null);
    }
}
