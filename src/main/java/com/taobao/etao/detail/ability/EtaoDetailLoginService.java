/*
 * Login service for the detail module that forwards both ILoginInterface calls to the shared
 * UserDataModel instance, unless the surgeon object accepts the method's id.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwdetail.interfaces.ILoginInterface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.sns.model.UserDataModel;

public class EtaoDetailLoginService implements ILoginInterface {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void login(boolean needCheckLoginStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, needCheckLoginStatus});
            return;
        }
        // The needCheckLoginStatus flag is not read; the login action runs either way.
        UserDataModel.getInstance().getLoginAction().run();
    }

    @Override
    public void login(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, runnable});
            return;
        }
        // The runnable is passed to checkLogin as it is; when it runs is up to UserDataModel.
        UserDataModel.getInstance().checkLogin(runnable);
    }
}
