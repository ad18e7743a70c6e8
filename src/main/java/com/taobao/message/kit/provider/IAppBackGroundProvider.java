package com.taobao.message.kit.provider;

/**
 * Whether the app is in the background.
 */
public interface IAppBackGroundProvider {

    boolean isAppBackGround();
}
