/*
 * Adds two accounts with the same token type, removes the first, and checks that the second
 * account's token is still there.
 */
package com.taobao.android.sso;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared sign-on accounts: each account keeps its own tokens. */
@RunWith(RobolectricTestRunner.class)
public class SsoManagerTest {

    @Test
    public void removingAnAccountKeepsTheTokenOfAnAccountNamedAfterIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first account's name is a prefix of the second's, which is the case this test
        // guards.
        Account first = SsoManager.addAccountWithToken(context, "Li", "li", "alibaba:ssotoken", "t1");
        Account second = SsoManager.addAccountWithToken(context, "Li Lei", "li.lei", "alibaba:ssotoken", "t2");
        SsoManager.removeAccount(context, first);

        // Getting t2 back shows that removing the first account did not reach the token of the
        // account whose name extends it.
        assertEquals("t2", SsoManager.peekToken(context, second, "alibaba:ssotoken"));
    }
}
