/*
 * Carries three string values, a cache key, a length and a definition, as a plain bean with a
 * no-argument constructor and get/set pairs. Every accessor first copies the static $ipChange hook
 * into a local. When a hook is installed, the call goes to it with a method descriptor and an
 * argument array headed by this, and the field is neither read nor written; otherwise the field is
 * accessed directly.
 */
package com.taobao.message.launcher.upload.taopai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class Caches {
    /**
     * Null means no hook; instanceof is false for null, so the plain field path runs.
     */
    public transient static volatile IpChange $ipChange;

    private String cacheKey;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String length;
    private String definition;

    public Caches() {
    }

    public void setCacheKey(String cacheKey) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCacheKey.(Ljava/lang/String;)V", new Object[]{this, cacheKey});
        } else {
            this.cacheKey = cacheKey;
        }
    }

    public String getCacheKey() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getCacheKey.()Ljava/lang/String;", new Object[]{this}) : this.cacheKey;
    }

    public void setLength(String length) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLength.(Ljava/lang/String;)V", new Object[]{this, length});
        } else {
            this.length = length;
        }
    }

    public String getLength() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getLength.()Ljava/lang/String;", new Object[]{this}) : this.length;
    }

    public void setDefinition(String definition) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDefinition.(Ljava/lang/String;)V", new Object[]{this, definition});
        } else {
            this.definition = definition;
        }
    }

    public String getDefinition() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getDefinition.()Ljava/lang/String;", new Object[]{this}) : this.definition;
    }
}
