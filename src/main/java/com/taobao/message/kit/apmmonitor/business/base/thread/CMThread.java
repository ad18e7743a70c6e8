/*
 * Counts each thread at its first start, reporting the caller-supplied dimen as the dimension
 * together with the thread name.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

public class CMThread extends Thread {

    private String dimen;
    private volatile boolean collected = false;

    public CMThread(Runnable runnable, String name, String dimen) {
        super(runnable, name);
        this.dimen = dimen;
    }

    public synchronized void start() {
        // collect runs before super.start, so a second start counts nothing, since the flag is
        // already set, before Thread rejects it with IllegalThreadStateException.
        collect();
        super.start();
    }

    private void collect(){
        if(!collected) {
            collected = true;
            CountCollector.getInstance().collect(new CountMonitorData("MP_THREAD_CT", dimen, getName()));
        }
    }
}
