/* Stand-in for the share-password SDK's settings (outside SDK): the link verifier the checkers use, the first
   commit's DefaultUrlVerifyAdapter unless the app sets another. */
package com.taobao.taopassword.share_sdk.check;

import com.taobao.taopassword.check.DefaultUrlVerifyAdapter;
import com.taobao.taopassword.check.UrlVerifyAdapter;

public class TPGetConfig {

    private static UrlVerifyAdapter urlVerifyAdapter = new DefaultUrlVerifyAdapter();

    public static UrlVerifyAdapter getUrlVerifyAdapter() {
        return urlVerifyAdapter;
    }

    public static void setUrlVerifyAdapter(UrlVerifyAdapter adapter) {
        urlVerifyAdapter = adapter;
    }
}
