/*
 * Holds the cache windows in milliseconds and the important-app list, which AppInfoCenterInternal
 * reads and saves through AppInfoStorage. getImportantConfig finds an app's item by scanning that
 * list in order.
 */
package com.alibaba.triver.appinfo.core;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class AcceleratorConfig implements Serializable {
    public static transient volatile IpChange $ipChange;
    public List<ConfigItem> important;
    /**
     * The default of 86400000 ms is 24 hours. setCommonConfig overwrites it with its seconds times
     * 1000.
     */
    public long maxSyncTime = 86400000;
    /**
     * The default of 3600000 ms is one hour.
     */
    public long maxAsyncTime = 3600000;

    public static class ConfigItem implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String appId;
        /**
         * Starts true, so a new item counts as due for sync until a successful load sets it to
         * false.
         */
        public boolean expired = true;
        public String strategy;
        public long timeStamp;
    }

    public ConfigItem getImportantConfig(String appId) {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call goes to its ipc$dispatch with the method signature and
        // arguments, and that result is returned instead.
        if (ipChange instanceof IpChange) {
            return (ConfigItem) ipChange.ipc$dispatch("getImportantConfig.(Ljava/lang/String;)Lcom/alibaba/triver/appinfo/core/AcceleratorConfig$ConfigItem;", new Object[]{this, appId});
        } else if (TextUtils.isEmpty(appId)) {
            return null;
        } else {
            List<ConfigItem> list = this.important;
            if (list == null) {
                return null;
            }
            // Null items are skipped and the first item with the appId wins, so a later duplicate
            // is never returned.
            for (ConfigItem item : list) {
                if (item != null && appId.equals(item.appId)) {
                    return item;
                }
            }
            return null;
        }
    }

    public long getMaxSyncTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxSyncTime.()J", new Object[]{this})).longValue();
        }
        return this.maxSyncTime;
    }

    public long getMaxAsyncTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getMaxAsyncTime.()J", new Object[]{this})).longValue();
        }
        return this.maxAsyncTime;
    }
}
