/*
 * Registers a login-state provider for user 1001 on channel im_bc in GlobalContainer. It then
 * checks that AccountProvider.checkKickOff returns true for that key when the provider reports a
 * kick-off.
 */
package com.taobao.message.account;

import static org.junit.Assert.assertTrue;

import com.taobao.message.kit.core.GlobalContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat page's kick-off check (LoginCallbackFeature) asks the account, which asks the channel's login state. */
@RunWith(RobolectricTestRunner.class)
public class AccountProviderTest {

    @After
    public void unregister() {
        // The registration is global, so it is removed after each test; otherwise it would leak
        // into later tests that use the same key.
        GlobalContainer.getInstance().unregister(IChannelLoginStateProvider.class, "1001", "im_bc");
    }

    @Test
    public void aKickedOffChannelIsReportedAsKickedOff() {
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, "1001", "im_bc", new IChannelLoginStateProvider() {
            @Override
            public boolean isLogin() {
                // The provider reports logged out and kicked off at the same time, which
                // checkKickOff must report as kicked off.
                return false;
            }

            @Override
            public boolean isKickOff() {
                return true;
            }
        });
        AccountProvider account = new AccountProvider("buyer1001", 1001, 3, "cntaobao");
        assertTrue(account.checkKickOff("1001", "im_bc"));
    }
}
