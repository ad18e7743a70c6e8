/*
 * Tells whether a view is an Android WebView and reports its load progress through the one shared
 * INSTANCE. getProgress keeps the last URL it saw in lastUrl and returns 0 on the first call after
 * that URL changes, so switching between views with different URLs also resets it. When $ipChange
 * is set, each method goes to ipc$dispatch instead.
 */
package com.taobao.monitor.impl.data;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultWebView extends AbsWebView {

    public static transient volatile IpChange $ipChange;

    public static final DefaultWebView INSTANCE = new DefaultWebView();

    private String lastUrl;

    private DefaultWebView() {
    }

    @Override
    public boolean isWebView(View view) {
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { this, view };

            Object v = ipChange.ipc$dispatch("isWebView.(Landroid/view/View;)Z", args);

            return ((Boolean) v).booleanValue();
        }
        return view instanceof WebView;
    }

    @Override
    public int getProgress(View view) {
        IpChange ipChange = $ipChange;

        boolean isSupport = ipChange != null;

        if (isSupport) {
            Object[] args = { this, view };

            Object v = ipChange.ipc$dispatch("getProgress.(Landroid/view/View;)I", args);

            return ((Number) v).intValue();
        }
        // Any view that is not a WebView makes this cast throw ClassCastException.
        WebView webView = (WebView) view;
        String url = webView.getUrl();
        // a new url restarts the progress
        if (!TextUtils.equals(lastUrl, url)) {
            lastUrl = url;
            return 0;
        }
        return webView.getProgress();
    }

    /**
     * Always throws: the InstantReloadException built here is caught and rethrown unchanged
     * through rethrow$.
     */
    public static Object ipc$super(DefaultWebView webView, String method, Object... args) {
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/monitor/impl/data/DefaultWebView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
