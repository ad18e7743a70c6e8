/*
 * Throttled recovery that triggers a message sync for an identifier through MessageSyncFacade. The
 * base ITimeIntervalRecovery.recovery decides whether to proceed: it calls isForceRequest here,
 * applies its interval check, and only then calls realRecovery.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.MessageSyncFacade;

public class AccsRecovery extends ITimeIntervalRecovery {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.message.launcher.init.sync.recovery.ITimeIntervalRecovery
    public boolean isForceRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads the switch from the mpm_data_switch group with false as the default. An
            // exception while reading also yields false, which makes the base recovery call a
            // no-op.
            try {
                return ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "accs_recovery_sync_force_request", false).booleanValue();
            } catch (Exception unused) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isForceRequest.()Z", new Object[]{this})).booleanValue();
        }
    }

    @Override // com.taobao.message.launcher.init.sync.recovery.ITimeIntervalRecovery
    public void realRecovery(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MessageLog.e(ITimeIntervalRecovery.TAG, "begin accsRecovery");
            // The caller's identifier is passed straight to sync and is not checked here.
            MessageSyncFacade.getInstance().sync(identifier);
            return;
        }
        ipChange.ipc$dispatch("realRecovery.(Ljava/lang/String;)V", new Object[]{this, identifier});
    }

    public static Object ipc$super(AccsRecovery recovery, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every method name reaches this exception. rethrow$ rethrows it through an unchecked
            // generic cast, so no throws clause is needed.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/launcher/init/sync/recovery/AccsRecovery"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
