/* Stand-in for the link-partner SDK (outside SDK; it opens pages in the partner's app): init keeps the app and its key; no partner app is called. */
package com.alibaba.alibclinkpartner;

import android.app.Application;

public class ALPTBLinkPartnerSDK {
    private static volatile Application sApplication;
    private static volatile String sAppKey;

    public static void init(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
    }
}
