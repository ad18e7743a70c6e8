/* Stand-in for the sign-in SDK's login logic behind a custom login screen (outside SDK, sign-in):
 * login() with an account and a password signs in with the local session of the sign-in stand-in
 * (com.taobao.login4android.Login) and answers the result filter with success; without them it answers
 * with an error. No check code is ever asked for, and registering or resetting a password is not
 * offered (nothing opens). */
package com.ali.user.mobile.login.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.login4android.Login;

public class LoginBusiness {

    /** Set by a login screen that follows a registration: the account registered and whether to report it. */
    public boolean isFromRegist;
    public String registAccount;
    public boolean utFromRegist;

    private BaseFragmentActivity mActivity;
    private final LoginType mLoginType;
    private LoginResultFilter mFilter;
    private BaseFragment mFragment;

    public LoginBusiness(BaseFragmentActivity activity, LoginType loginType, LoginResultFilter filter,
                         BaseFragment fragment) {
        mActivity = activity;
        mLoginType = loginType;
        mFilter = filter;
        mFragment = fragment;
    }

    public void login(LoginParam param) {
        if (mFilter == null) {
            return;
        }
        UnifyLoginRes res = new UnifyLoginRes();
        if (param == null || TextUtils.isEmpty(param.loginAccount) || TextUtils.isEmpty(param.loginPassword)) {
            res.success = false;
            res.code = "5016";
            mFilter.onError(res);
            return;
        }
        Login.login(false);
        res.success = true;
        res.code = "1000";
        mFilter.onSuccess(res);
    }

    public void reloadCheckCode() {
    }

    public void toRegist(Activity activity, String account) {
    }

    public void toForgetPassword(Activity activity) {
    }

    public void toForgetPassword(Activity activity, String account) {
    }

    public void release() {
        mActivity = null;
        mFilter = null;
        mFragment = null;
    }
}
