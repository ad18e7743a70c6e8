/*
 * Bridges the detail protocol's login interface to the Login library: the sid, nick, ecode, user
 * name, user id and tokens are read straight from Login's static methods. Only the single-argument
 * login method acts; the other login overloads, init, refreshCookies and the listener methods do
 * nothing, and getLoginSuccessTag always returns 0.
 */
package com.taobao.etao.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;
import com.taobao.login4android.Login;
import com.taobao.sns.model.UserDataModel;

public class EtaoDetailLoginAdapter implements ILoginAdapter {
    @Override
    public void init(Context context) {

    }

    @Override
    public void login(Handler handler, boolean b) {

    }

    @Override
    public void login(boolean manual) {
        // A request that is not manual is ignored. When UserDataModel has a login action,
        // checkLogin is called with two callbacks that both do nothing; otherwise
        // Login.login(true) starts login directly.
        if (manual) {
            if (UserDataModel.getInstance().getLoginAction() != null) {
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            } else {
                Login.login(true);
            }
        }
    }

    @Override
    public void login(boolean b, Bundle bundle) {

    }

    @Override
    public void refreshCookies() {

    }

    @Override
    public void addLoadedListener(Handler handler) {

    }

    @Override
    public void deleteLoadedListener(Handler handler) {

    }

    @Override
    public boolean checkSessionValid() {
        return Login.checkSessionValid();
    }

    @Override
    public String getSid() {
        return Login.getSid();
    }

    @Override
    public String getNick() {
        return Login.getNick();
    }

    @Override
    public String getEcode() {
        return Login.getEcode();
    }

    @Override
    public String getUserName() {
        return Login.getUserName();
    }

    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public String getLoginToken() {
        return Login.getLoginToken();
    }

    @Override
    public String getSsoToken() {
        // Returns an empty string instead of calling into a null session.
        return Login.session == null ? "" : Login.session.getSsoToken();
    }

    @Override
    public int getLoginSuccessTag() {
        return 0;
    }
}
