/*
 * Stores the application in a static field, then runs the order page setup and registers the web
 * bridge plugin.
 */
package com.taobao.etao.order.init;

import android.app.Application;

import com.taobao.etao.order.jsbridge.EtaoOrderJsbridge;
import com.taobao.etao.order.page.EtaoOrderPageInfo;

public class EtaoOrderAppInit {
    public static Application sApplication;

    public static void init(Application application) {
        sApplication = application;

        EtaoOrderPageInfo.init();
        EtaoOrderJsbridge.register();
    }
}
