/* Stand-in for the older IM kit's hybrid chrome client (outside SDK): passes each page title to the hybrid web
 * view's title listener. */
package com.alibaba.mobileim.extra.xblink.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener;

public class HybridWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (view instanceof XBHybridWebView) {
            OnWebviewTitleReceivedListener listener = ((XBHybridWebView) view).getWebviewTitleReceivedListener();
            if (listener != null) {
                listener.onReceivedTitle(view, title);
            }
        }
    }
}
