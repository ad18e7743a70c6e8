/*
 * A Runnable that opens a pre-login page through the component router. It picks the newer page
 * when the login config says to use the new flow and the older page otherwise; when $ipChange is
 * set, the run goes to that hook instead.
 */
package com.taobao.sns.init.login;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.app.uc.login.LoginOrangeConfigure;
import com.taobao.sns.router.AppPageInfo;

public class AppLoginActionListener implements Runnable {
    public static transient volatile IpChange $ipChange;

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (LoginOrangeConfigure.isUseNew()) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_ETAO_PRE_LOGIN);
            } else {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_PRE_LOGIN);
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
