/*
 * Plain holder for one account's three roaming flags, all false until RoamConfigManager fills them
 * from saved preferences.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.config;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * RoamConfig对应一个Account.存储漫游状态
 */

public class RoamConfig {
    public static transient volatile IpChange $ipChange;
    public boolean isRoamOpen = false;
    public boolean isMainAccount = false;
    public boolean isRoamSyncSuccess = false;

    public RoamConfig() {
    }
}
