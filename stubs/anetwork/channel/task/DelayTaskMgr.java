/* Stand-in for the network SDK's DelayTaskMgr (outside SDK): runs each task once on a background thread after its
   delay. */
package anetwork.channel.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DelayTaskMgr {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ANet-DelayTask");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void sendTask(Task task) {
        if (task != null && task.getRunnable() != null) {
            EXECUTOR.schedule(task.getRunnable(), task.getDelayMillis(), TimeUnit.MILLISECONDS);
        }
    }
}
