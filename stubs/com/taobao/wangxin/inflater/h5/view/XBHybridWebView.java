/* Stand-in for the messaging SDK's hybrid web view (outside SDK): a plain android.webkit.WebView with
 * JavaScript and DOM storage on. */
package com.taobao.wangxin.inflater.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XBHybridWebView extends WebView {

    public XBHybridWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
