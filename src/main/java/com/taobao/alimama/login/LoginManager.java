package com.taobao.alimama.login;

import com.taobao.login4android.api.Login;
import com.taobao.utils.ILoginInfoGetter;
import com.taobao.utils.LoginInfo;

/**
 * The ad SDK's view of the sign-in: the last user comes from the app's login session.
 */
public class LoginManager {

    private static final ILoginInfoGetter sLoginInfoGetter = new ILoginInfoGetter() {
        @Override
        public LoginInfo getLastLoginUserInfo() {
            return new LoginInfo(Login.getNick(), Login.getUserId());
        }
    };

    public static ILoginInfoGetter getLoginInfoGetter() {
        return sLoginInfoGetter;
    }
}
