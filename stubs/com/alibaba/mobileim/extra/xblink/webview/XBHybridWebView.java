/* Stand-in for the older IM kit's hybrid web view (outside SDK): the messaging SDK's hybrid web view (a plain
 * android.webkit.WebView with JavaScript on) that also tells a listener the titles of the pages it loads. */
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener;

public class XBHybridWebView extends com.taobao.wangxin.inflater.h5.view.XBHybridWebView {

    private OnWebviewTitleReceivedListener titleReceivedListener;

    public XBHybridWebView(Context context) {
        super(context);
    }

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebviewTitleReceivedListener(OnWebviewTitleReceivedListener listener) {
        this.titleReceivedListener = listener;
    }

    public OnWebviewTitleReceivedListener getWebviewTitleReceivedListener() {
        return titleReceivedListener;
    }

    /**
     * Asked to open a page that the loaded page links to, and whether a page needs the user signed in.
     */
    public interface OpenH5PageCallback {
        void openH5Page(android.content.Context context, String url, boolean isAllowGoBack);

        boolean needLogin(android.content.Context context, android.webkit.WebView view);
    }

    private OpenH5PageCallback openH5PageCallback;

    public void setOpenH5PageCallback(OpenH5PageCallback callback) {
        this.openH5PageCallback = callback;
    }

    public OpenH5PageCallback getOpenH5PageCallback() {
        return openH5PageCallback;
    }
}
