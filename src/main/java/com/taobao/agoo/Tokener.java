/*
 * Holds a token with its type, version and a sendData flag, all fixed at construction and readable
 * through getters. Two instances are equal only when all four values match. Each getter and equals
 * defer to the $ipChange hook when it is set.
 */
package com.taobao.agoo;

import com.android.alibaba.ip.runtime.IpChange;

public class Tokener {
    public static transient volatile IpChange $ipChange;

    private final String token;

    private final String type;

    private final String version;
    
    private final boolean sendData;

    /**
     * Values are stored as given, with no checks or copies.
     */
    public Tokener(String token, String type, String version, boolean sendData) {
        super();
        this.token = token;
        this.type = type;
        this.version = version;
        this.sendData = sendData;
    }
    /** 
     * @return token
     *
     */
    public String getToken() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getToken.()Ljava/lang/String;", new Object[]{this});
        }
        return token;
    }

    /** 
     * @return type
     *
     */
    public String getType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return type;
    }

    /** 
     * @return version
     *
     */
    public String getVersion() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return version;
    }
    
    public boolean isSendData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The dispatch result is cast to Boolean and unboxed, so it must be a Boolean.
            return (Boolean) change.ipc$dispatch("isSendData.()Z", new Object[]{this});
        }
        return sendData;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal. The cheap boolean is
     * compared first; for example, two instances with the same token, type and version but
     * sendData true versus false are not equal. Strings are compared with equals on this object's
     * fields.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tokener tokener = (Tokener) o;

        if (sendData != tokener.sendData) return false;
        if (!token.equals(tokener.token)) return false;
        if (!type.equals(tokener.type)) return false;
        return version.equals(tokener.version);

    }
}
