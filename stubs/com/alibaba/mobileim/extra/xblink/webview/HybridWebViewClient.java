/* Stand-in for the older IM kit's hybrid web view client (outside SDK): the messaging SDK's client, which keeps
 * http(s) pages in the web view and hands other schemes to the system. */
package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;

public class HybridWebViewClient extends com.taobao.wangxin.inflater.h5.view.HybridWebViewClient {

    public HybridWebViewClient(Context context) {
        super(context);
    }
}
