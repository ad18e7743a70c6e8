/* Stand-in for the performance monitor's globals (outside SDK, monitoring): the procedure manager that callers
   ask for the current procedure, which is the first commit's ProcedureManagerProxy. */
package com.taobao.monitor;

import com.taobao.monitor.procedure.IProcedureManager;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

public class ProcedureGlobal {

    public static final IProcedureManager PROCEDURE_MANAGER = ProcedureManagerProxy.PROXY;
}
