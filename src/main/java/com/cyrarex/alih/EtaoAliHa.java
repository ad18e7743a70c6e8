/*
 * Holds one shared instance that reports a device level taken from the IAliHa service found
 * through UNWManager, and treats level 2 as a low-end device. Each method first reads the static
 * $ipChange field. When that field is set, the call is forwarded to its ipc$dispatch with the
 * method signature string and the arguments, and the local body is skipped.
 */
package com.cyrarex.alih;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAliHa;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;

public class EtaoAliHa {

    /**
     * Null by default, so the instanceof test fails and each method runs its own body; being
     * volatile, a value set from another thread is seen on the next call.
     */
    public static transient volatile IpChange $ipChange;

    //单例
    private static EtaoAliHa sInstance = new EtaoAliHa();
    private EtaoAliHa() {

    }

    /**
     * sInstance is created eagerly when the class loads, so every call returns the same object
     * unless the $ipChange hook supplies another.
     */
    public static EtaoAliHa getInstance() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (EtaoAliHa) ipChange.ipc$dispatch("getInstance.()Lcom/cyrarex/alih/EtaoAliHa;", new Object[0]);
        }
        return sInstance;
    }

    private String brand = "";

    /**
     * 获取机器等级
     *
     * @return 机器等级
     */
    public int getDeviceLevel() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDeviceLevel.()I", new Object[]{this})).intValue();
        }
        IAliHa iAliHa = UNWManager.getInstance().getService(IAliHa.class);
        if (iAliHa == null) {
            return 0;
        }
        // A missing service or a level of zero or below both give 0, so callers never see a
        // negative level; for example getLevel() of -1 returns 0 and 3 returns 3.
        return (iAliHa.getLevel() > 0 ? iAliHa.getLevel() : 0);
    }

    /**
     * 判断是否低端机
     **/
    public boolean isLowDevice() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isLowDevice.()Z", new Object[]{this});
        }
        // Only a level of exactly 2 counts as low, so a missing service (level 0) reports false.
        return getDeviceLevel() == 2;
    }

    public void init(Application application) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;)V", new Object[]{this, application});
            return;
        }

    }
}
