/*
 * Default login data provider that UNWLoginImpl uses when its caller supplies none. It only
 * changes inherited settings, all in its constructor: it clears needWindVaneInit and isTaobaoApp,
 * turns on needTaobaoSsoGuide and needPwdGuide, and sets alipaySsoDesKey.
 */
package telnenor.com.unwlogin;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class UNWAppProvider extends DefaultTaobaoAppProvider {
    public static transient volatile IpChange $ipChange;

    public UNWAppProvider() {
        this.needWindVaneInit = false;
        this.isTaobaoApp = false;
        this.needTaobaoSsoGuide = true;
        this.needPwdGuide = true;
        this.alipaySsoDesKey = "authlogin_tb_android_aes128";
    }

    /**
     * Always throws InstantReloadException, whatever method name is passed.
     */
    public static Object ipc$super(UNWAppProvider instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlogin/UNWAppProvider"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
