/*
 * A Runnable for sign-out. It resets PopUpActivityDataModel.mHasPopped to false, then logs out of
 * the IM service obtained from the service manager. When $ipChange is set, that hook takes the
 * call instead.
 */
package com.taobao.sns.init.login;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.pop.PopUpActivityDataModel;

public class SignOutAction implements Runnable {
    public static transient volatile IpChange $ipChange;

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PopUpActivityDataModel.mHasPopped = false;
            UNWManager.getInstance().getService(IIM.class).logout();
            return;
        }
        ipChange.ipc$dispatch("run.()V", new Object[]{this});
    }
}
