package com.taobao.monitor.procedure;

/**
 * Creates the procedures that the monitor records.
 */
public interface IProcedureFactory {
    IProcedure createProcedure(String name);

    IProcedure createProcedure(String name, ProcedureConfig procedureConfig);
}
