/* Stand-in for the messaging SDK's hybrid web view client (outside SDK): keeps http(s) pages in the web
 * view and hands other schemes to the system. */
package com.taobao.wangxin.inflater.h5.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HybridWebViewClient extends WebViewClient {

    protected Context mContext;

    public HybridWebViewClient(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
