/*
 * Adapts the host Login library to the message kit's login-state interface, mostly by forwarding
 * each call straight through.
 */
package com.telnenor.unwmsgsdk.impl;

import com.taobao.login4android.Login;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

public class LoginProvider implements IAppLoginStateProvider {
    @Override
    public void login(String scene, boolean refresh) {
        Login.login(refresh);
    }

    @Override
    public void applyToken(String oldToken, CallBack callBack) {
        // Succeeds synchronously with the old token unchanged.
        callBack.onSuccess(oldToken);
    }

    @Override
    public String getSid(String accountId) {
        // The accountId is ignored; the one current session id is returned.
        return Login.getSid();
    }

    @Override
    public boolean isLogin(String accoutny) {
        return true;
    }
}
