/*
 * Supplies the cart core with the session id and ttid and runs login for it, reporting the outcome
 * only to the most recent listener.
 */
package com.taobao.android.trade.cart.business;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.login4android.api.Login;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;

/**
 * The cart core's base info from the app: the signed-in session, the app's ttid, and the app's
 * login (a forced one, or a check that logs in only without a session).
 */
public class CartGetBaseInfoImpl extends CartGetBaseInfo {

    /**
     * Holds the listener of the latest doLogin call. stopLogin and destroy clear it so that later
     * results are dropped.
     */
    private OnLoginNotify mPending;

    @Override
    public String getSid() {
        return Login.getSid();
    }

    @Override
    public String getTTID() {
        return ConfigDataModel.getInstance().getTtid();
    }

    @Override
    public void doLogin(final OnLoginNotify notify, boolean force) {
        mPending = notify;
        Runnable success = new Runnable() {
            @Override
            public void run() {
                // A result is delivered only if this notify is still the pending one. After
                // doLogin(A) and then doLogin(B), A's late success finds mPending == B and is
                // ignored. Clearing mPending before the call keeps the listener from being called
                // twice.
                if (mPending == notify && notify != null) {
                    mPending = null;
                    notify.onLoginSuccess();
                }
            }
        };
        Runnable cancel = new Runnable() {
            @Override
            public void run() {
                if (mPending == notify && notify != null) {
                    mPending = null;
                    notify.onLoginCancel();
                }
            }
        };
        if (force) {
            UserDataModel.getInstance().login(success, cancel);
        } else {
            UserDataModel.getInstance().checkLogin(success, cancel);
        }
    }

    @Override
    public void stopLogin(OnLoginNotify notify) {
        if (mPending == notify) {
            mPending = null;
        }
    }

    @Override
    public void destroy() {
        mPending = null;
    }
}
