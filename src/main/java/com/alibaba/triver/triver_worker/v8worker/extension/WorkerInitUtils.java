/*
 * Keeps a static set of listeners and passes two worker-initialization events to them: one before
 * app start with the worker, and one after it with the worker and a node. Registering and both
 * notify methods are static synchronized on the class, so a registration cannot interleave with a
 * dispatch loop. Each method first checks the static $ipChange hook; when it is set, the call is
 * forwarded through ipc$dispatch and the local body is skipped.
 */
package com.alibaba.triver.triver_worker.v8worker.extension;

import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.api.node.Node;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Set;

public class WorkerInitUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * worker初始化监听器
     */
    public interface WorkerInitListener {
        void workerInitBeforeAppStart(Worker worker);
        void workerInitAfterAppStart(Worker worker, Node node);
    }

    /**
     * A HashSet, so registering an equal listener twice keeps one entry; no method removes
     * entries, so registered listeners stay referenced for the life of the class.
     */
    private static Set<WorkerInitListener> listenerSet = new HashSet<>();

    public static synchronized void registerWorkerListener(WorkerInitListener listener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerWorkerListener.(Lcom/alibaba/triver/triver_worker/v8worker/extension/WorkerInitUtils$WorkerInitListener;)V", new Object[]{listener});
            return;
        }
        // A null listener can be stored here; both notify loops skip it.
        listenerSet.add(listener);
    }

    public static synchronized void notifyWorkerInitedBeforeAppStart(Worker worker){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyWorkerInitedBeforeAppStart.(Lcom/alibaba/ariver/engine/api/Worker;)V", new Object[]{worker});
            return;
        }
        // 批量分发
        for (WorkerInitListener workerInitListener : listenerSet) {
            if (workerInitListener != null){
                // Catching Throwable keeps one failing listener from stopping delivery to the rest
                // or reaching the caller.
                try {
                    workerInitListener.workerInitBeforeAppStart(worker);
                } catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized void notifyWorkerInitedAfterAppStart(Worker worker, Node node){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyWorkerInitedAfterAppStart.(Lcom/alibaba/ariver/engine/api/Worker;Lcom/alibaba/ariver/kernel/api/node/Node;)V", new Object[]{worker, node});
            return;
        }
        // 批量分发
        for (WorkerInitListener workerInitListener : listenerSet) {
            if (workerInitListener != null){
                try {
                    // Same per-listener isolation as the before-start loop, so one listener's
                    // failure does not affect the others.
                    workerInitListener.workerInitAfterAppStart(worker, node);
                } catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }
}
