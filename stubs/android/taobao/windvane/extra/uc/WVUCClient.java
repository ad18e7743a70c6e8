/* Stand-in for the web container's kernel-extension client (outside SDK): the kernel's event callbacks of one web view; android.webkit sends none. */
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.extension.UCClient;

public class WVUCClient extends UCClient {
    protected IWVWebView mWebView;

    public WVUCClient() {
    }

    public WVUCClient(IWVWebView webView) {
        mWebView = webView;
    }
}
