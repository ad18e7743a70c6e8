/*
 * Default IProcedureFactory: it hands back the shared IProcedure.DEFAULT for every name and config
 * and creates no new objects. A set $ipChange routes either overload through ipc$dispatch, and the
 * result is cast to IProcedure.
 */
package com.taobao.monitor.procedure;

import com.android.alibaba.ip.runtime.IpChange;

public class DefaultProcedureFactory implements IProcedureFactory {

    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public IProcedure createProcedure(String name) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("createProcedure.(Ljava/lang/String;)Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this,name});
      } else{
        // The name is ignored, so all callers share one procedure instance and cannot tell
        // procedures apart by identity.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure createProcedure(String name, ProcedureConfig procedureConfig) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("createProcedure.(Ljava/lang/String;Lcom/taobao/monitor/procedure/ProcedureConfig;)Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this,name, procedureConfig});
      } else{
        // The procedureConfig is not read either; the result is the same as from the one-argument
        // overload.
        return IProcedure.DEFAULT;
      }

    }
}
