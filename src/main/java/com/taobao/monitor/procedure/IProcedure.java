package com.taobao.monitor.procedure;

/**
 * One measured procedure of the performance monitor (a page load, a launch ...): its stages with their
 * times and its properties. DEFAULT is the procedure of nothing measured: it keeps nothing.
 */
public interface IProcedure {

    IProcedure DEFAULT = new IProcedure() {
        @Override
        public void stage(String name, long timestamp) {
        }

        @Override
        public void addProperty(String name, Object value) {
        }

        @Override
        public boolean isAlive() {
            return false;
        }
    };

    /** Marks that stage name was reached at timestamp (milliseconds). */
    void stage(String name, long timestamp);

    void addProperty(String name, Object value);

    /** True while the procedure is running and takes stages and properties. */
    boolean isAlive();
}
