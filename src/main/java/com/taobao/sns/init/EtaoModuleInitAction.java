/*
 * Runs the app's module start-up steps in a fixed order inside one trace span: home set-up, then
 * search, then detail and order, then it installs the jump proxy. If the static $ipChange hook is
 * set, the call goes to that hook by method signature instead, and none of these steps run.
 */
package com.taobao.sns.init;

import android.app.Application;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.init.detail.EtaoDetailInit;
import com.taobao.sns.init.home.HomeInitAction;
import com.taobao.sns.init.search.SearchInitAction;
import com.taobao.sns.utils.AppJumpTaoProxy;

public class EtaoModuleInitAction {
    public static transient volatile IpChange $ipChange;

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        TraceLog.begin("EtaoModuleInitAction");
        HomeInitAction.init(application);
        SearchInitAction.init();
        EtaoDetailInit.init(application);
        JumpTaoUtil.setJumpProxy(new AppJumpTaoProxy());
        TraceLog.end("EtaoModuleInitAction");
    }
}
