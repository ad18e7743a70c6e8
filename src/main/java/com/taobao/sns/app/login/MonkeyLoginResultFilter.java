/*
 * Login result filter whose five callbacks are all empty. Success, error, check-code refresh or
 * reset and password errors are accepted and ignored, so no login outcome passed here triggers any
 * action.
 */
package com.taobao.sns.app.login;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;

public class MonkeyLoginResultFilter implements LoginResultFilter {


    @Override
    public void onSuccess(MtopMloginServiceLoginResponseData unifyLoginRes,
            boolean isFromRegist) {
    }

    @Override
    public void onError(MtopMloginServiceLoginResponseData unifyLoginRes) {
    }

    @Override
    public void onCheckCodeRefresh(Drawable drawable) {
    }

    @Override
    public void onResetCheckCode() {
    }

    @Override
    public void onPwdError() {
    }

}
