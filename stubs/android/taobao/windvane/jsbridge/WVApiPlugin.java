/* Stand-in for the web container's bridge plugin base (outside SDK): a plugin registered by name, made once per web view, answering the page's calls in execute. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Runs the page's call of action with its JSON params; answers through callback.
     * Returns false when this plugin has no such action.
     */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onDestroy() {
    }
}
