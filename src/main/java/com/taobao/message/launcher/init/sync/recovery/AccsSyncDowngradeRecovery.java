/*
 * Singleton that runs one sync after a downgrade has been flagged. Callers set the flag through
 * setNeedRecovery(true). recovery calls MessageSyncFacade.sync only while the flag is set and the
 * accs_passive_sync_downgrade switch is on, and clears the flag after sync returns.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.MessageSyncFacade;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccsSyncDowngradeRecovery implements IRecovery {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AccsSyncDowngradeRecovery";
    private static volatile AccsSyncDowngradeRecovery instance;
    /**
     * An AtomicBoolean, so a flag set on one thread is seen by the thread running recovery. It
     * starts false, so recovery does nothing until it is set.
     */
    private AtomicBoolean needRecovery = new AtomicBoolean(false);

    private AccsSyncDowngradeRecovery() {
    }

    public static AccsSyncDowngradeRecovery getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Double-checked locking: the volatile instance field ensures an object seen by the
            // unlocked check is fully built. The second check inside the lock stops two threads
            // from each creating one.
            if (instance == null) {
                synchronized (AccsSyncDowngradeRecovery.class) {
                    if (instance == null) {
                        instance = new AccsSyncDowngradeRecovery();
                    }
                }
            }
            return instance;
        }
        return (AccsSyncDowngradeRecovery) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/launcher/init/sync/recovery/AccsSyncDowngradeRecovery;", new Object[0]);
    }

    @Override // com.taobao.message.launcher.init.sync.recovery.IRecovery
    public void recovery(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // If the switch is off, the flag stays set, so a later call can still sync once the
            // switch is turned on.
            if (this.needRecovery.get() && ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "accs_passive_sync_downgrade", false).booleanValue()) {
                MessageLog.e("AccsSyncDowngradeRecovery", "begin AccsSyncDowngrade recovery");
                MessageSyncFacade.getInstance().sync(identifier);
                setNeedRecovery(false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("recovery.(Ljava/lang/String;)V", new Object[]{this, identifier});
    }

    public void setNeedRecovery(boolean needRecovery) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.needRecovery.set(needRecovery);
            return;
        }
        ipChange.ipc$dispatch("setNeedRecovery.(Z)V", new Object[]{this, new Boolean(needRecovery)});
    }
}
