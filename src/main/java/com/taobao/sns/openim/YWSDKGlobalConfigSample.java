/*
 * Global SDK settings that switch off album editing and the shortcut badger by returning false.
 * When the static $ipChange is set, each switch is forwarded to ipc$dispatch instead. ipc$super
 * recognizes no method name and always throws.
 */
package com.taobao.sns.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class YWSDKGlobalConfigSample extends YWSDKGlobalConfig {
    public static transient volatile IpChange $ipChange;

    public YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Every call ends in an InstantReloadException carrying the method name and its hash code,
     * rethrown unchecked.
     */
    public static Object ipc$super(YWSDKGlobalConfigSample yWSDKGlobalConfigSample, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/openim/YWSDKGlobalConfigSample"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean enableAlbumEdit() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("enableAlbumEdit.()Z", new Object[]{this})).booleanValue();
    }

    public boolean enableShortcutBadger() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("enableShortcutBadger.()Z", new Object[]{this})).booleanValue();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
