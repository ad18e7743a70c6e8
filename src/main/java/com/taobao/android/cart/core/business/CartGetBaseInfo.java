package com.taobao.android.cart.core.business;

/**
 * What the cart core asks of the app: the session id and ttid its requests carry, and a login
 * that tells its notify how it ended.
 */
public abstract class CartGetBaseInfo {

    public interface OnLoginNotify {
        void onLoginSuccess();

        void onLoginFailed();

        void onLoginCancel();
    }

    public abstract String getSid();

    public abstract String getTTID();

    /**
     * Starts a login; force starts it even with a valid session. The notify hears how it ended,
     * unless stopLogin takes it back first.
     */
    public abstract void doLogin(OnLoginNotify notify, boolean force);

    /** Takes back the notify of a pending login; it hears nothing more. */
    public abstract void stopLogin(OnLoginNotify notify);

    /** Drops what the cart left here when it goes away. */
    public void destroy() {
    }
}
