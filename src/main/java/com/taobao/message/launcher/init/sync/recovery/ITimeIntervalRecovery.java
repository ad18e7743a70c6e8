/*
 * Base class for recoveries gated by a config switch and a minimum interval. recovery asks the
 * subclass's isForceRequest. When that is true, it runs realRecovery only if none has run yet or
 * more than requestInterval has passed, and it records the new time first.
 */
package com.taobao.message.launcher.init.sync.recovery;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;

public abstract class ITimeIntervalRecovery implements IRecovery {
    public static final String TAG = "ITimeIntervalRecovery";
    /**
     * Used when the config lookup in the constructor fails or has no value.
     */
    private static long DEFAULT_INTERVAL = 1000 * 60;
    public static transient volatile IpChange $ipChange;
    /**
     * Zero means no request has run yet. After that, it holds the TimeStamp value of the last
     * accepted call.
     */
    private long pastReqeustTime;
    private long requestInterval = DEFAULT_INTERVAL;

    public abstract boolean isForceRequest();

    public abstract void realRecovery(String identifier);

    public ITimeIntervalRecovery() {
        this.pastReqeustTime = 0L;
        try {
            // Read once per instance at construction. On an exception, the field keeps
            // DEFAULT_INTERVAL.
            this.requestInterval = ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", "recovery_data_request_interval", DEFAULT_INTERVAL).longValue();
        } catch (Exception unused) {
        }
    }

    @Override // com.taobao.message.launcher.init.sync.recovery.IRecovery
    public void recovery(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("recovery.(Ljava/lang/String;)V", new Object[]{this, identifier});
        } else if (!isForceRequest()) {
        } else {
            MessageLog.e(TAG, "needForce recovery");
            long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
            // Example with interval 60000: last 100000 and now 160000 give a difference of 60000,
            // which is not greater, so the call is skipped; now 160001 runs.
            long lastRequestTime = this.pastReqeustTime;
            // Throttle: only recover on the first call or once the interval has elapsed
            if (lastRequestTime == 0 || currentTimeStamp - lastRequestTime > this.requestInterval) {
                // The time is stored before realRecovery, so an attempt that returns early or
                // throws still counts toward the interval.
                this.pastReqeustTime = currentTimeStamp;
                realRecovery(identifier);
            }
        }
    }
}
