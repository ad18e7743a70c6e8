/*
 * Implements the login result callbacks with empty bodies, so any success, error or check code
 * refresh event passed here is discarded with no effect.
 */
package com.taobao.sns.login;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public class MonkeyLoginResultFilter implements LoginResultFilter {

    @Override
    public void onSuccess(UnifyLoginRes result) {
    }

    @Override
    public void onError(UnifyLoginRes result) {
    }

    @Override
    public void onCheckCodeRefresh(Drawable drawable) {
    }

}
