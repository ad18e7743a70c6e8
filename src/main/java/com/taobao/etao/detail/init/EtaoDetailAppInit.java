/*
 * Application-start setup for the detail module: it keeps the Application in a static field, then
 * starts the resource manager, page info and link partner SDK in that order, so init must run
 * before anything reads sApplication.
 */
package com.taobao.etao.detail.init;

import android.app.Application;

import com.alibaba.alibclinkpartner.ALPTBLinkPartnerSDK;
import com.taobao.etao.detail.page.DetailPageInfo;
import com.taobao.prometheus.SdkInit;
import com.tmall.stylekit.manager.HackResourceManager;

public class EtaoDetailAppInit {
    public static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        HackResourceManager.getInstance().init(sApplication);
        DetailPageInfo.init();

        //链接SDK
        ALPTBLinkPartnerSDK.init(sApplication, SdkInit.getAppKey());


    }

}
