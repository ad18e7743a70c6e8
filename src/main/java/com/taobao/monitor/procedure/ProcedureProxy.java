package com.taobao.monitor.procedure;

/**
 * What callers hold of a procedure: passes each call on to it.
 */
public class ProcedureProxy implements IProcedure {

    private final ProcedureImpl base;

    public ProcedureProxy(ProcedureImpl base) {
        this.base = base;
    }

    @Override
    public void stage(String name, long timestamp) {
        base.stage(name, timestamp);
    }

    @Override
    public void addProperty(String name, Object value) {
        base.addProperty(name, value);
    }

    @Override
    public boolean isAlive() {
        return base.isAlive();
    }

    public void end() {
        base.end();
    }
}
