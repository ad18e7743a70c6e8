/* Stand-in for the web container's event context (outside SDK; browser kernel): the page an event comes from. */
package android.taobao.windvane.service;

import android.content.Context;

import android.taobao.windvane.webview.IWVWebView;

public class WVEventContext {
    public Context context;
    public IWVWebView webView;
    public String url;

    public WVEventContext(Context context, IWVWebView webView, String url) {
        this.context = context;
        this.webView = webView;
        this.url = url;
    }
}
