/*
 * Pairs an object read from cache with an expire flag, which stays false unless the reader sets
 * it.
 */
package com.cyrarex.mobile.cache;

public class EtaoCacheResult {
    private boolean expire;
    private Object obj;

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
