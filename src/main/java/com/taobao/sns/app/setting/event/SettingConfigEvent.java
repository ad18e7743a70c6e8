/*
 * Carries one outcome flag, isSuccess, for a settings configuration event, and holds no logic.
 */
package com.taobao.sns.app.setting.event;

import com.android.alibaba.ip.runtime.IpChange;

public class SettingConfigEvent {
    public static transient volatile IpChange $ipChange;
    public boolean isSuccess;

    public SettingConfigEvent() {
    }
}
