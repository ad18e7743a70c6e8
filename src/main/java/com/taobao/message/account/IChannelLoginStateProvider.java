package com.taobao.message.account;

/**
 * Login state of one account on one channel, registered per identifier and channel type.
 */
public interface IChannelLoginStateProvider {

    boolean isLogin();

    /** Whether the account was pushed out by a login elsewhere. */
    boolean isKickOff();
}
