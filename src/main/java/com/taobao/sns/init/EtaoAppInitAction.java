/*
 * Runs the app's startup initializers in a fixed order, passing the Application only to the home
 * initializer; the WebView URL overriders are registered last.
 */
package com.taobao.sns.init;

import android.app.Application;

import com.taobao.sns.AppPageRouterInit;
import com.taobao.sns.init.Tab.AppTabInit;
import com.taobao.sns.init.home.HomeInitAction;
import com.taobao.sns.init.search.SearchInitAction;
import com.taobao.sns.web.AppWebInit;

/**
 * APP初始化统一入口
 */
public class EtaoAppInitAction {

    public static void init(Application application){
        HomeInitAction.init(application);
        SearchInitAction.init();
        AppPageRouterInit.init();
        AppTabInit.init();
        AppWebInit.init();
    }
}
