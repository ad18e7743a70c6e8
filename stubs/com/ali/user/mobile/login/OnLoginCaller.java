/* Stand-in for the sign-in SDK's login hook interface (outside SDK): the app is told of each login
 * outcome and answers through the given AbsNotifyFinishCaller when its own work is done. */
package com.ali.user.mobile.login;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public interface OnLoginCaller {

    void filterLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller caller);

    void postFinishLogin(UnifyLoginRes loginRes, AbsNotifyFinishCaller caller);

    void failLogin(AbsNotifyFinishCaller caller);

    void cancelLogin(AbsNotifyFinishCaller caller);
}
