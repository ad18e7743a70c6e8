package com.taobao.monitor.network;

import com.taobao.monitor.procedure.ProcedureImpl;

/**
 * Sends an uploading procedure, as JSON under its topic, through the network sender when it ends.
 */
public class ProcedureLifecycleImpl {

    public void end(ProcedureImpl procedure) {
        NetworkSenderProxy.instance().send(procedure.topic(), procedure.toJson().toString());
    }
}
