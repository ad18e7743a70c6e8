/* Stand-in for the web container's JS bridge call (outside SDK): one call from a page, naming the
 * plugin object and method, the callback token and the parameters (JSON text), with the page's web
 * view and the plugin instance that takes it. */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallMethodContext {

    public IWVWebView webview;
    public String token;
    public String objectName;
    public String methodName;
    public String params;
    public Object classinstance;

    public WVCallMethodContext() {
    }
}
