/*
 * Stand-in for the web container's android.webkit web view (outside SDK): a WebView with JavaScript and DOM
 * storage on, the container's page clients (JS bridge put into each page, hybrid:// calls taken as bridge
 * calls) and js objects by name.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVWebView extends WebView implements IWVWebView {
    private final Map<String, Object> mJsObjects = new ConcurrentHashMap<String, Object>();

    public WVWebView(Context context) {
        super(context);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
    }

    @Override
    public Object getJsObject(String name) {
        return name != null ? mJsObjects.get(name) : null;
    }

    @Override
    public void addJsObject(String name, Object obj) {
        if (name != null && obj != null) {
            mJsObjects.put(name, obj);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
    }
}
