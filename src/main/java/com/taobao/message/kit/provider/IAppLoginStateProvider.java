package com.taobao.message.kit.provider;

import com.taobao.message.kit.callback.CallBack;

/**
 * The host app's sign-in, as the message kit sees it.
 */
public interface IAppLoginStateProvider {

    /**
     * Starts the host app's login for the account.
     */
    void login(String identifier, boolean refresh);

    /**
     * Renews a token; the callback gets the new one.
     */
    void applyToken(String oldToken, CallBack callBack);

    String getSid(String identifier);

    boolean isLogin(String identifier);
}
