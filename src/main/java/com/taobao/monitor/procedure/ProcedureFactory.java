/*
 * Creates procedures by turning a name and an optional config into a ProcedureImpl and wrapping it
 * in a ProcedureProxy. Both createProcedure overloads end in createProcedureImpl, which resolves
 * the parent and attaches an upload lifecycle when requested. Each method forwards to the static
 * $ipChange hook when it is set.
 */
package com.taobao.monitor.procedure;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.network.ProcedureLifecycleImpl;

/**
 * 默认的链路生成器
 */

public class ProcedureFactory implements IProcedureFactory {
    public static transient volatile IpChange $ipChange;

    @Override
    public IProcedure createProcedure(String name) {
        IpChange ipChange=$ipChange;
        // Defaults are no upload, independent, counted by the parent, and parented to the
        // procedure that is current at this moment. The call goes through the two-argument
        // overload, so that overload's hook check also applies.
        return ipChange != null && ipChange instanceof IpChange?(IProcedure) ipChange.ipc$dispatch("createProcedure.(Ljava/lang/String;)Lcom/taobao/monitor/procedure/IProcedure;",new Object[]{this,name}):createProcedure(name,new ProcedureConfig.Builder()
                .setUpload(false)
                .setIndependent(true)
                .setParentNeedStats(true)
                .setParent(ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure())
                .build());
    }

    @Override
    public IProcedure createProcedure(String name, ProcedureConfig config) {
        IpChange ipChange=$ipChange;
        // A null config gets the same defaults as the one-argument overload; with no hook set, the
        // result is always a ProcedureProxy around a new ProcedureImpl.
        return ipChange != null && ipChange instanceof IpChange?(IProcedure) ipChange.ipc$dispatch("createProcedure.(Ljava/lang/String;Lcom/taobao/monitor/procedure/ProcedureConfig;)Lcom/taobao/monitor/procedure/IProcedure;",new Object[]{this,name,config}):new ProcedureProxy(createProcedureImpl(name, config == null ? new ProcedureConfig.Builder()
                .setUpload(false)
                .setIndependent(true)
                .setParentNeedStats(true)
                .setParent(ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure())
                .build() : config));
    }

    private ProcedureImpl createProcedureImpl(String name, ProcedureConfig config) {
        IpChange ipChange=$ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (ProcedureImpl) ipChange.ipc$dispatch("createProcedureImpl.(Ljava/lang/String;Lcom/taobao/monitor/procedure/ProcedureConfig;)Lcom/taobao/monitor/procedure/ProcedureImpl;",new Object[]{this,name,config});
        }
        IProcedure parent = config.getParent();
        // IProcedure.DEFAULT as the parent is swapped for the current procedure, while a null
        // parent is passed on unchanged.
        if (parent == IProcedure.DEFAULT) {
            parent = ProcedureGlobal.PROCEDURE_MANAGER.getCurrentProcedure();
        }
        ProcedureImpl procedure = new ProcedureImpl(name, parent, config.isIndependent(), config.isParentNeedStats());
        // Only uploading procedures get a ProcedureLifecycleImpl; no lifecycle is set here for the
        // others.
        if (config.isUpload()) {
            procedure.setLifeCycle(new ProcedureLifecycleImpl());
        }
        return procedure;
    }

}
