/*
 * Holds the settings for starting a procedure: its parent, whether it uploads, whether it is
 * tracked independently, and whether the parent counts it. Values are gathered in the mutable
 * Builder and copied into final fields when build() runs, so a built config never changes
 * afterwards. The getters and builder methods each forward to their class's static $ipChange hook
 * when it is set, and otherwise read or write the plain fields.
 */
package com.taobao.monitor.procedure;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 发起一个procedure时，可以设置的配置
 */

public class ProcedureConfig {
    public static transient volatile IpChange $ipChange;

    /**
     * 父级
     */
    private final IProcedure parent;
    /**
     * 是否上传
     */
    private final boolean upload;
    /**
     * 是否独立链路统计
     */
    private final boolean independent;
    /**
     * 父级是否需要统计改链路
     */
    private final boolean parentNeedStats;

    /**
     * Copies all four builder fields. Fields never set keep Java defaults, so new
     * Builder().build() yields a config with a null parent and every flag false.
     */
    private ProcedureConfig(Builder builder) {
        this.upload = builder.upload;
        this.independent = builder.independent;
        this.parent = builder.parent;
        this.parentNeedStats = builder.parentNeedStats;
    }

    /**
     * May be null if setParent was never called; ProcedureFactory replaces only IProcedure.DEFAULT
     * with the current procedure, not null.
     */
    public IProcedure getParent() {
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?(IProcedure) ipChange.ipc$dispatch("getParent.()Lcom/taobao/monitor/procedure/IProcedure;",new Object[]{this}):parent;
    }

    public boolean isUpload() {
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?((Boolean) ipChange.ipc$dispatch("isUpload.()Z",new Object[]{this})).booleanValue():upload;
    }

    public boolean isIndependent() {
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?((Boolean) ipChange.ipc$dispatch("isIndependent.()Z",new Object[]{this})).booleanValue():independent;
    }

    public boolean isParentNeedStats() {
        IpChange ipChange=$ipChange;
        return ipChange != null && ipChange instanceof IpChange?((Boolean) ipChange.ipc$dispatch("isParentNeedStats.()Z",new Object[]{this})).booleanValue():parentNeedStats;
    }

    /**
     * Chainable, since each setter returns this, and its fields are public so they can also be set
     * directly. build() can be called repeatedly: each call makes a separate config from the
     * current values, and later setter calls leave configs already built unchanged.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        public IProcedure parent;
        public boolean upload;
        public boolean independent;
        public boolean parentNeedStats;

        public Builder setParent(IProcedure parent) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setParent.(Lcom/taobao/monitor/procedure/IProcedure;)Lcom/taobao/monitor/procedure/ProcedureConfig$Builder;",new Object[]{this,parent});
            }
            this.parent = parent;
            return this;
        }

        public Builder setUpload(boolean upload) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setUpload.(Z)Lcom/taobao/monitor/procedure/ProcedureConfig$Builder;",new Object[]{this,new Boolean(upload)});
            }
            this.upload = upload;
            return this;
        }

        public Builder setIndependent(boolean independent) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setIndependent.(Z)Lcom/taobao/monitor/procedure/ProcedureConfig$Builder;",new Object[]{this,new Boolean(independent)});
            }
            this.independent = independent;
            return this;
        }

        public Builder setParentNeedStats(boolean parentNeedStats) {
            IpChange ipChange=$ipChange;
            if(ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("setParentNeedStats.(Z)Lcom/taobao/monitor/procedure/ProcedureConfig$Builder;",new Object[]{this,new Boolean(parentNeedStats)});
            }
            this.parentNeedStats = parentNeedStats;
            return this;
        }

        public ProcedureConfig build() {
            IpChange ipChange=$ipChange;
            // Without a hook this always returns a new ProcedureConfig, never a cached one.
            return ipChange != null && ipChange instanceof IpChange?(ProcedureConfig) ipChange.ipc$dispatch("build.()Lcom/taobao/monitor/procedure/ProcedureConfig;",new Object[]{this}):new ProcedureConfig(this);
        }
    }
}
