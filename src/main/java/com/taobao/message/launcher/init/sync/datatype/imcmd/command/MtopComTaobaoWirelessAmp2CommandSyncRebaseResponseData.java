package com.taobao.message.launcher.init.sync.datatype.imcmd.command;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The current sync position of the command sync type: namespace, sync data type and sync id.
 */
public class MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData implements IMTOPDataObject {

    private int namespace;
    private String syncDataType;
    private long syncId;

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }
}
