/*
 * Connects the app's own login check to the remote-business IRemoteLogin interface, so a request
 * that needs a session can start a login and learn its outcome.
 */
package com.taobao.etao.detail.login;

import android.util.Log;

import com.taobao.login4android.Login;
import com.taobao.sns.model.UserDataModel;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

/**
 * 登录MTOP
 */
public class DetailRemoteLogin implements IRemoteLogin {
    @Override
    public void login(final onLoginListener loginListener, boolean remote) {
        // Success maps to onLoginSuccess and failure to onLoginCancel; the remote flag has no
        // effect beyond being logged.
        UserDataModel.getInstance().checkLogin(new Runnable() {
            @Override
            public void run() {
                Log.v("xs1", "login sucess");
                loginListener.onLoginSuccess();
            }

        }, new Runnable() {
            @Override
            public void run() {
                Log.v("xs1", "login failed");
                loginListener.onLoginCancel();
            }
        });
        Log.v("xs1", "remote login---->" + remote);
    }

    @Override
    public boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    @Override
    public LoginContext getLoginContext() {
        // Supplies no login context, and isLogining reports false, so callers never see a login in
        // progress.
        return null;
    }

    @Override
    public boolean isLogining() {
        return false;
    }
}
