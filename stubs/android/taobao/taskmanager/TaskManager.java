/* Stand-in for the old SDK's task manager (outside SDK): runs a task once after its delay on a scheduled thread
 * (java.util.concurrent), and drops it when it is removed before that. */
package android.taobao.taskmanager;

import android.taobao.apirequest.TaskWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TaskManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<TaskWrapper, ScheduledFuture<?>> scheduled = new HashMap<TaskWrapper, ScheduledFuture<?>>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs task after delay ms (period, type and priority are not used here); 0 when it was accepted. */
    public int addTask(final TaskWrapper task, long delay, long period, int type, int priority) {
        if (task == null) {
            return -1;
        }
        synchronized (scheduled) {
            scheduled.put(task, executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (scheduled) {
                        scheduled.remove(task);
                    }
                    task.call();
                }
            }, Math.max(0, delay), TimeUnit.MILLISECONDS));
        }
        return 0;
    }

    public void removeTask(TaskWrapper task) {
        ScheduledFuture<?> future;
        synchronized (scheduled) {
            future = scheduled.remove(task);
        }
        if (future != null) {
            future.cancel(false);
        }
    }
}
