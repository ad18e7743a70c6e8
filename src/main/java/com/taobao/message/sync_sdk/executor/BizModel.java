/*
 * Holds one business record carried in sync data: a sync id, a data type, the payload string, a
 * unique id, a monitor tag and a chain id, all set through the constructor and changeable through
 * plain getters and setters. When the static $ipChange hook is non-null, each accessor passes its
 * call to the hook and returns what the hook gives back. The call is named by a signature string
 * and carries this and any argument, and the field itself is then neither read nor written.
 * BaseTask reads getSyncId across a list of these to build its id list and its maximum.
 */
package com.taobao.message.sync_sdk.executor;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 定义SyncData中业务数据结构
 */
public class BizModel {


    public transient static volatile IpChange $ipChange;

    /**
     * BaseTask.getMaxSyncId starts its search at -1, so a model whose id is -1 or lower never
     * becomes the maximum.
     */
    private long syncId;

    private String bizDataType;

    private String bizData;

    private String uniqId;

    private long monitorTag;

    private String bizChainID;

    /**
     * Stores the arguments as given with no null or range checks; a null string later prints as
     * "null" in toString.
     */
    public BizModel(long syncId, String bizDataType, String bizData, String uniqId, long monitorTag, String bizChainID) {
        this.syncId = syncId;
        this.bizDataType = bizDataType;
        this.bizData = bizData;
        this.uniqId = uniqId;
        this.monitorTag = monitorTag;
        this.bizChainID = bizChainID;
    }

    public long getSyncId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook's result comes back as an Object and is unboxed through Number.longValue,
            // so any boxed numeric type the hook returns is accepted.
            return ((Number) change.ipc$dispatch("getSyncId.()J", new Object[]{this})).longValue();
        }
        return syncId;
    }

    public void setSyncId(long syncId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The primitive argument is boxed into a Long so it fits in the Object[] passed to the
            // hook.
            change.ipc$dispatch("setSyncId.(J)V", new Object[]{this, new Long(syncId)});
            return;
        }
        this.syncId = syncId;
    }

    public String getBizDataType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getBizDataType.()Ljava/lang/String;", new Object[]{this});
        }
        return bizDataType;
    }

    public void setBizDataType(String bizDataType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBizDataType.(Ljava/lang/String;)V", new Object[]{this, bizDataType});
            return;
        }
        this.bizDataType = bizDataType;
    }

    public String getBizData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getBizData.()Ljava/lang/String;", new Object[]{this});
        }
        return bizData;
    }

    public void setBizData(String bizData) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBizData.(Ljava/lang/String;)V", new Object[]{this, bizData});
            return;
        }
        this.bizData = bizData;
    }

    public String getUniqId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getUniqId.()Ljava/lang/String;", new Object[]{this});
        }
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUniqId.(Ljava/lang/String;)V", new Object[]{this, uniqId});
            return;
        }
        this.uniqId = uniqId;
    }

    public long getMonitorTag() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getMonitorTag.()J", new Object[]{this})).longValue();
        }
        return monitorTag;
    }

    public void setMonitorTag(long monitorTag) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setMonitorTag.(J)V", new Object[]{this, new Long(monitorTag)});
            return;
        }
        this.monitorTag = monitorTag;
    }

    public String getBizChainID() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getBizChainID.()Ljava/lang/String;", new Object[]{this});
        }
        return bizChainID;
    }

    public void setBizChainID(String bizChainID) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setBizChainID.(Ljava/lang/String;)V", new Object[]{this, bizChainID});
            return;
        }
        this.bizChainID = bizChainID;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // monitorTag and bizChainID are left out of this text, so two models that differ only in
        // those fields print the same.
        return "BizModel{" +
                "syncId=" + syncId +
                ", bizDataType='" + bizDataType + '\'' +
                ", bizData='" + bizData + '\'' +
                ", uniqId='" + uniqId + '\'' +
                '}';
    }
}
