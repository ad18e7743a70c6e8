package com.taobao.monitor.impl.trace;

/**
 * Tells its listeners of each garbage collection of the application.
 */
public class ApplicationGCDispatcher extends AbsDispatcher<ApplicationGCDispatcher.ApplicationGCListener> {

    public void gc() {
        for (ApplicationGCListener listener : listeners) {
            listener.gc();
        }
    }

    public interface ApplicationGCListener {
        void gc();
    }
}
