package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Told what the IDE's performance tool asks over its socket: to commit the app's launch statistics.
 */
public interface IPerfToolSocketEventProxy extends Proxiable {
    void onCommitAppLaunchStat();
}
