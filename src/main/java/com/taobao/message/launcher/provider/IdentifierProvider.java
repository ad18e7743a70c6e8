package com.taobao.message.launcher.provider;

import com.taobao.message.account.IAccount;

/**
 * Lets an app decide the identifier of an account (the key of all per-user SDK state).
 */
public interface IdentifierProvider {

    String getIdentifier(IAccount account);
}
