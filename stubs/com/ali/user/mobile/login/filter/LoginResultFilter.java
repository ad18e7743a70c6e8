/* Stand-in for the sign-in SDK's login result callback (outside SDK). Two SDK versions' callbacks stand
 * here (the older answers with UnifyLoginRes, the newer with MtopMloginServiceLoginResponseData and adds
 * the check-code reset and password-error calls); each does nothing unless the screen overrides it. */
package com.ali.user.mobile.login.filter;

import android.graphics.drawable.Drawable;

import com.ali.user.mobile.rpc.login.model.MtopMloginServiceLoginResponseData;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public interface LoginResultFilter {
    default void onSuccess(UnifyLoginRes result) {
    }

    default void onError(UnifyLoginRes result) {
    }

    default void onSuccess(MtopMloginServiceLoginResponseData result, boolean isFromRegist) {
    }

    default void onError(MtopMloginServiceLoginResponseData result) {
    }

    default void onCheckCodeRefresh(Drawable drawable) {
    }

    default void onResetCheckCode() {
    }

    default void onPwdError() {
    }
}
