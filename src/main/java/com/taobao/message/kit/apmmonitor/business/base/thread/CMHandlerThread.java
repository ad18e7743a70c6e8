/*
 * A named HandlerThread that, unless flagged as a monitor thread, reports one count event under
 * its own name the first time start is called, and lazily builds a Handler bound to its looper.
 */
package com.taobao.message.kit.apmmonitor.business.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

public class CMHandlerThread extends HandlerThread {

    private Handler mHandler;
    private volatile boolean collected = false;
    private boolean isMonitorThread;

    public CMHandlerThread(String name) {
        super(name);
    }

    public CMHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public CMHandlerThread(String name, boolean isMonitorThread){
        super(name);
        this.isMonitorThread = isMonitorThread;
    }

    public synchronized void start() {
        collect();
        super.start();
    }

    public Handler getHandler(){
        // Created on first call and then reused; getLooper waits for the started thread's looper,
        // so call this after start.
        if(mHandler == null){
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }

    private void collect(){
        if(!isMonitorThread){
            // Guards against a repeated start counting the same thread twice.
            if(!collected) {
                collected = true;
                CountCollector.getInstance().collect(new CountMonitorData("MP_HANDLE_THREAD_CT", getName(), getName()));
            }
        }
    }
}
