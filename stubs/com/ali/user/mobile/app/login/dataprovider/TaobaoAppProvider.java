/* Stand-in for the sign-in SDK's app data provider of the shop app (outside SDK, sign-in): the app data
 * of DataProviderFactory plus two remote switches, which give their defaults (password reset shown,
 * no second-account login). */
package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public abstract class TaobaoAppProvider implements DataProviderFactory.DataProvider {

    public boolean isFindPWDDegrade() {
        return false;
    }

    public boolean needAlipayLogin() {
        return false;
    }
}
