/* Stand-in for the image library's lifecycle registry (outside SDK, monitoring): keeps the listeners; the image
   stand-in sends them no events. */
package com.taobao.phenix.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class PhenixLifeCycleManager {

    private static final PhenixLifeCycleManager instance = new PhenixLifeCycleManager();

    private final CopyOnWriteArrayList<IPhenixLifeCycle> lifeCycles = new CopyOnWriteArrayList<IPhenixLifeCycle>();

    public static PhenixLifeCycleManager instance() {
        return instance;
    }

    public void addLifeCycle(IPhenixLifeCycle lifeCycle) {
        if (lifeCycle != null) {
            lifeCycles.addIfAbsent(lifeCycle);
        }
    }
}
