/* Stand-in for the web container's standard event center (outside SDK): posts a DOM event with its data to one page or to every live web view of the container. */
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WVStandardEventCenter {
    private static final Map<IWVWebView, Boolean> sWebViews =
            Collections.synchronizedMap(new WeakHashMap<IWVWebView, Boolean>());

    /** Called by each web view of the container when it is made. */
    public static void register(IWVWebView webView) {
        sWebViews.put(webView, Boolean.TRUE);
    }

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        WVCallBackContext.fireEvent(webView, event, data);
    }

    public static void postNotificationToJS(String event, String data) {
        List<IWVWebView> webViews;
        synchronized (sWebViews) {
            webViews = new ArrayList<IWVWebView>(sWebViews.keySet());
        }
        for (IWVWebView webView : webViews) {
            WVCallBackContext.fireEvent(webView, event, data);
        }
    }
}
