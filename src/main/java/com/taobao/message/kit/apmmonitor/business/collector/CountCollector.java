/*
 * Runs each count sample through the monitor chain on one background thread, so callers of collect
 * are not blocked by the chain. The first call creates the thread and its Handler under a lock on
 * the class, with a second null check so that racing first calls create them only once. Later
 * calls reuse the same Handler, so samples are handled one at a time in the order they were
 * posted. Any Throwable raised while setting up or posting is logged and swallowed, so collect
 * never throws.
 */
package com.taobao.message.kit.apmmonitor.business.collector;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.message.kit.apmmonitor.business.CTMonitorChain;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.apmmonitor.business.config.CTConfiger;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.IEventCollector;
import com.taobao.message.kit.util.MessageLog;

public class CountCollector implements IEventCollector<CountMonitorData> {

    private static HandlerThread sHandlerThread;
    private static Handler sHandler;

    private CountCollector() {
    }

    public static CountCollector getInstance() {
        return Holder.instance;
    }

    @Override
    public void collect(final CountMonitorData monitorData) {
        try {
            if (sHandler == null) {
                synchronized (CountCollector.class) {
                    if (sHandler == null) {
                        sHandlerThread = new CMHandlerThread("CountCollectorThread", true);
                        sHandlerThread.start();
                        sHandler = new Handler(sHandlerThread.getLooper());
                    }
                }
            }
            // The close switch is read when the task runs rather than when it is posted, so a
            // sample queued before the monitor is closed is still dropped.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(CTConfiger.getInstance().closeCTMonitor()){
                        return;
                    }
                    CTMonitorChain.get().excute(monitorData);
                }
            });
        } catch (Throwable e) {
            MessageLog.e(e.toString());
        }
    }

    /**
     * The nested holder class is initialized on first access, which happens on the first
     * getInstance call and creates the single instance.
     */
    public static class Holder{
        public static CountCollector instance = new CountCollector();

        private Holder() {
        }
    }

}
