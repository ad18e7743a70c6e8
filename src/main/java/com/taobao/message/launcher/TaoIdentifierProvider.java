/*
 * Keeps one process-wide current identifier in static state. setIdentifier builds it by joining
 * appkey and identity, falling back to the no-login default when the identity is empty.
 * getIdentifier(userId) recomputes it from the user's account, through an installed
 * IdentifierProvider when one is set, otherwise through AccountContainer.
 */
package com.taobao.message.launcher;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.provider.IdentifierProvider;

/**
 * taobao identifier有很多个地方，获取identifier使用此接口
 */

public class TaoIdentifierProvider {
    private static String sIdentifier = "default_identity_no_login";
    private static IdentifierProvider sIdentifierProvider;

    public static void setIdentifier(String appkey, String identity) {
        if (TextUtils.isEmpty(identity)) {
            sIdentifier = "default_identity_no_login";
        } else {
            // For example, appkey "12" and identity "34" give "1234".
            sIdentifier = appkey + identity;
        }
    }

    public static String getIdentifier() {
        return sIdentifier;
    }

    /**
     * 全局调用的地方
     *
     * @param userId
     * @return
     */
    public static String getIdentifier(String userId) {
        IAccount account = AccountContainer.getInstance().getAccount(userId);
        if (sIdentifierProvider != null) {
            // The provider's answer replaces the shared value as is, with no empty or default
            // check.
            sIdentifier = sIdentifierProvider.getIdentifier(account);
        } else {
            String temp = AccountContainer.getInstance().getIdentifier(account);
            if (!TextUtils.isEmpty(temp) && !TextUtils.equals(temp, "default_identity_no_login")) {
                sIdentifier = temp;
            } else {
                // Returns the default without overwriting the shared value, so an identifier
                // stored earlier survives.
                return "default_identity_no_login";
            }
        }
        return sIdentifier;
    }

    public static void setIdentifierProvider(IdentifierProvider identifierProvider) {
        sIdentifierProvider = identifierProvider;
    }
}
