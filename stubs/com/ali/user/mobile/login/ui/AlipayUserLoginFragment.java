/* Stand-in for the sign-in SDK's login fragment for the payment account (outside SDK, sign-in): the
 * account login form of AliUserLoginFragment with that account kind, wired once its activity exists. */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import com.ali.user.mobile.login.LoginType;

public class AlipayUserLoginFragment extends AliUserLoginFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViews();
    }

    @Override
    public LoginType getLoginType() {
        return LoginType.ALIPAY_ACCOUNT;
    }
}
