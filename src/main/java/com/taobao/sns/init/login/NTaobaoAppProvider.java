/*
 * Login app provider that keeps the default provider's behavior but sets its inherited fields for
 * this app: two flags off, the two guide flags on, and a key string. ipc$super has no cases, so
 * every method name passed to it ends in an InstantReloadException.
 */
package com.taobao.sns.init.login;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {
    public static transient volatile IpChange $ipChange;

    public NTaobaoAppProvider() {
        this.needWindVaneInit = false;
        this.isTaobaoApp = false;
        this.needTaobaoSsoGuide = true;
        this.needPwdGuide = true;
        this.alipaySsoDesKey = "authlogin_etao_android_aes128";
    }

    public static Object ipc$super(NTaobaoAppProvider nTaobaoAppProvider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The catch below receives this exception and rethrows it unchanged through rethrow$,
            // so callers get the InstantReloadException itself.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/init/login/NTaobaoAppProvider"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
