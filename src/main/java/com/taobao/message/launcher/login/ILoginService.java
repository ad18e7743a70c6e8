package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

/**
 * Sign-in of one account on one channel. Listeners receive LoginEvent notifications.
 */
public interface ILoginService {

    void registerLoginListener(EventListener eventListener);

    void unRegisterListener(EventListener eventListener);

    void login(ILoginCallBack loginCallBack);

    void logout(ILogoutCallBack logoutCallBack);

    boolean isLogin();

    /**
     * Whether the same account is online on a PC client.
     */
    boolean pcIsOnline();
}
