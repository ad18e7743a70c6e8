/* Stand-in for the browser kernel's extension client (outside SDK): the kernel's own events; android.webkit sends none, so the defaults stay. */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

public class UCClient {

    public void onWebViewEvent(WebView webView, int type, Object extra) {
    }

    public boolean showMediaPlayerMobileNetworkWarning(ValueCallback<Boolean> callback) {
        return false;
    }

    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        return null;
    }
}
