/*
 * Holds a negotiated session's id, AES key, expiry in minutes and version. touchExpire sets a
 * deadline that many minutes from now. isExpire is true only after a touch and once that deadline
 * has passed, so a session that is never touched never expires.
 */
package com.selrovel.lws.protocol;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class LwsSession implements Serializable{

    private byte[] id;
    private byte[] aesKey;
    /**
     * The constructor always overwrites this default of 120.
     */
    private int expire = 120;
    private int version;
    private long expireTime = 0;

    public LwsSession(byte[] id, byte[] aesKey, int expire, int version) {
        this.id = id;
        this.aesKey = aesKey;
        this.expire = expire;
        this.version = version;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getAesKey() {
        return aesKey;
    }

    public int getExpire() {
        return expire;
    }

    public int getVersion() {
        return version;
    }

    public void touchExpire(){
        // For example, expire 120 puts the deadline 7,200,000 ms ahead.
        expireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(expire);
    }

    public boolean isExpire(){
        long now = System.currentTimeMillis();
        if(expireTime > 0 && now > expireTime)
            return true;
        else
            return false;
    }
}
