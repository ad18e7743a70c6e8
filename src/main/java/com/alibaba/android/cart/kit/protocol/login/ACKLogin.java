/*
 * Gives static access to login details. getSid, getUserName and getUserId each return what the
 * IACKLogin in sLogin answers. When $ipChange is set, the call goes to its ipc$dispatch instead.
 */
package com.alibaba.android.cart.kit.protocol.login;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.inject.ExternalInject;

public class ACKLogin {


    /**
     * Starts as IACKLogin.DefaultImpl, whose getters all return empty strings. The field is public
     * and non-final, so any code can replace it, and every getter here assumes it is not null.
     */
    @ExternalInject
    public static IACKLogin sLogin = new IACKLogin.DefaultImpl();

    public static transient volatile IpChange $ipChange;

    public static String getSid() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sLogin.getSid() : (String) ipChange.ipc$dispatch("getSid.()Ljava/lang/String;", new Object[0]);
    }

    public static String getUserName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sLogin.getUserName() : (String) ipChange.ipc$dispatch("getUserName.()Ljava/lang/String;", new Object[0]);
    }

    public static String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sLogin.getUserId() : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[0]);
    }
}
