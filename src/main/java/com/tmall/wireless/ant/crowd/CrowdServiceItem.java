package com.tmall.wireless.ant.crowd;

import java.io.Serializable;

/**
 * One crowd (user group) the server put the user in ("add") or took out ("del"), with its version
 * and expiry time in milliseconds. Persisted with the crowd map.
 */
public class CrowdServiceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String action;
    public long version;
    public long expireTime;
    public boolean valid;

    @Override
    public String toString() {
        return "CrowdServiceItem{key=" + key + ", action=" + action + ", version=" + version
                + ", expireTime=" + expireTime + ", valid=" + valid + "}";
    }
}
