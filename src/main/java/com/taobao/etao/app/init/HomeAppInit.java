/*
 * Runs startup for the home module: it keeps the Application in a static field, registers
 * NewHomeActivity as the page router's home activity, then calls the init hooks of HomeAppinfo,
 * CommonInit and HomeItemInfo in that order.
 */
package com.taobao.etao.app.init;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.commonrebate.CommonInit;
import com.taobao.etao.app.home.dao.HomeItemInfo;
import com.taobao.etao.app.home.view.NewHomeActivity;

public class HomeAppInit {
    public static transient volatile IpChange $ipChange;
    public static Application sApplication;

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        // When $ipChange holds an IpChange, the body is skipped and ipc$dispatch receives the
        // signature string and the arguments instead.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sApplication = application;
            EtaoComponentManager.getInstance().getPageRouter().setHomeActivity(NewHomeActivity.class);
            HomeAppinfo.init();
            CommonInit.init();
            HomeItemInfo.init();
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{application});
    }
}
