/*
 * Static lookups over the shared AccountContainer that map a nick or user id key to another
 * account field as text, returning fixed fallbacks when no account is found.
 */
package com.taobao.message.account;

/**
 * 对外提供的接口
 */

public class AccountUtils {
    /**
     * 根据nick获取userId，异常处理时返回"-1"
     */
    public static String getUserId(String nick) {
        IAccount iAccount = AccountContainer.getInstance().getAccount(nick);
        if (iAccount != null) {
            return iAccount.getUserId() + "";
        }
        return "-1";
    }

    /**
     * 根据userId获取nick，异常处理时返回""
     */
    public static String getNick(String userId) {
        // Any key the container indexes works here, not only a user id. A null nick comes back as
        // the text "null" because of the concatenation.
        IAccount iAccount = AccountContainer.getInstance().getAccount(userId);
        if (iAccount != null) {
            return iAccount.nick() + "";
        }
        return "";
    }

    /**
     * 根据userId获取longNick，异常处理时返回""
     */
    public static String getLongNick(String userId) {
        IAccount iAccount = AccountContainer.getInstance().getAccount(userId);
        if (iAccount != null) {
            return iAccount.getLongNick() + "";
        }
        return "";
    }
}
