/*
 * Holds a pair of long version numbers, incremental and full, both starting at 0, with getters,
 * setters and a toString that prints both. Every method first checks the static $ipChange field;
 * when it is set, the call goes to its ipc$dispatch with a method descriptor and an argument array
 * headed by this, and the method's own body is skipped.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 配置版本
 */
@Keep
public class ConfigVersion {

    /**
     * Shared by all instances; while null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * 增量版本号
     */
    private long incVersion = 0;

    /**
     * 全量版本号
     */
    private long allVersion = 0;

    public long getIncVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The dispatched result comes back boxed, so it is cast to Number and unboxed to a
            // long.
            return((Number)ipChange.ipc$dispatch("getIncVersion.()J", new Object[]{this})).longValue();
        }

        return incVersion;
    }

    public void setIncVersion(long incVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The primitive argument is boxed into a Long so it fits the Object array.
            ipChange.ipc$dispatch("setIncVersion.(J)V", new Object[]{this, new Long(incVersion)});
            return;
        }

        this.incVersion = incVersion;
    }

    public long getAllVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return((Number)ipChange.ipc$dispatch("getAllVersion.()J", new Object[]{this})).longValue();
        }

        return allVersion;
    }

    public void setAllVersion(long allVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAllVersion.(J)V", new Object[]{this, new Long(allVersion)});
            return;
        }

        this.allVersion = allVersion;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        // A new instance prints as ConfigVersion{incVersion=0, allVersion=0}.
        return "ConfigVersion{" +
                "incVersion=" + incVersion +
                ", allVersion=" + allVersion +
                '}';
    }
}
