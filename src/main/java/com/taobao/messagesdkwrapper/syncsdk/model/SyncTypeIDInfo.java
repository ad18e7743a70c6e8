package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * How far a kind of synced data has come: its sync id, and whether that position is to be kept.
 */
@Keep
public class SyncTypeIDInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String syncId;

    private boolean persistent;

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }
}
