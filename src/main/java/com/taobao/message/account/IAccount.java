package com.taobao.message.account;

import java.util.Map;

/**
 * 账号信息
 */
public interface IAccount {

    /**
     * The nick without domain prefix.
     */
    String nick();

    /**
     * The domain prefix, e.g. "cntaobao".
     */
    String prefix();

    /**
     * prefix + nick.
     */
    String getLongNick();

    long getUserId();

    int getTargetType();

    Map<String, Object> getExtMap();

    String getAvtorUrl();

    /**
     * Whether the account is signed in on the channel of bizType.
     */
    boolean isLogin(String bizType, String identifier);

    boolean checkKickOff(String bizType, String identifier);
}
