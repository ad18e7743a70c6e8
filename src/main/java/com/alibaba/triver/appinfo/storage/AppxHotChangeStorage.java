/*
 * Stores two hot-change settings, an IP address string and an on/off flag, in shared preferences
 * through SPUtils, using a lazily created singleton. The getters read preferences on every call,
 * and saveConfig writes both keys.
 */
package com.alibaba.triver.appinfo.storage;

import com.alibaba.triver.kit.api.utils.SPUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class AppxHotChangeStorage {
    public static transient volatile IpChange $ipChange;


    private static AppxHotChangeStorage mInstance;

    public static synchronized AppxHotChangeStorage getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AppxHotChangeStorage) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/triver/appinfo/storage/AppxHotChangeStorage;", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new AppxHotChangeStorage();
        }
        return mInstance;
    }

    private AppxHotChangeStorage() {
    }

    public String getIPAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getIPAddress.()Ljava/lang/String;", new Object[]{this});
        }
        // Returns an empty string when no address has been saved.
        return SPUtils.readString("IPAddress", "");
    }

    public boolean useAppxHotChange() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useAppxHotChange.()Z", new Object[]{this})).booleanValue();
        }
        // Returns false until saveConfig has stored a value.
        return SPUtils.readBoolean("useAppxHotChange", false);
    }

    /**
     * Synchronized so that two saves do not interleave. The address is written first and the flag
     * second, in two separate calls, and the getters do not take this lock.
     */
    public synchronized void saveConfig(String ipAddress, boolean useAppxHotChange) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveConfig.(Ljava/lang/String;Z)V", new Object[]{this, ipAddress, new Boolean(useAppxHotChange)});
            return;
        }
        SPUtils.writeString("IPAddress", ipAddress);
        SPUtils.writeBoolean("useAppxHotChange", useAppxHotChange);
    }

}
