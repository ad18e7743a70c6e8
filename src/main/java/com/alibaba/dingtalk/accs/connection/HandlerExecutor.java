/*
 * Runs posted tasks on a lazily started HandlerThread and buffers tasks that arrive before that
 * thread's looper is ready. Each post first calls createHandler, which starts a thread if none is
 * alive. The thread's onLooperPrepared creates the Handler and drains runnableBuffer while holding
 * the executor's monitor, the same lock the post paths take when handler is still null. Delayed
 * tasks are wrapped in DelayTask, which records a wall-clock due time and is also kept in
 * messageQueue so remove can find them by the original runnable.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class HandlerExecutor extends IOExecutor {

    private HandlerThread handlerThread;

    /**
     * Null until the looper thread has run onLooperPrepared, and reset to null whenever
     * createHandler starts a replacement thread.
     */
    public Handler handler;

    public PriorityBlockingQueue<DelayTask> messageQueue;

    public List<Runnable> runnableBuffer;

    public boolean isQuite = false;

    private String executorName;


    public HandlerExecutor(String name) {
        executorName = name;
        createHandler(executorName);
    }

    public HandlerExecutor() {
        this("dt-accs-worker");
    }

    @Override
    public void doPost(Runnable runnable) {
        createHandler(executorName);
        if (handler != null) {
            handler.post(runnable);
        } else {
            // Re-checked under the lock because onLooperPrepared sets handler and drains the
            // buffer under this same monitor, so a task buffered here is picked up by that drain.
            synchronized (this) {
                if (this.handler != null) {
                    this.handler.post(runnable);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }

                    runnableBuffer.add(runnable);
                }
            }
        }
    }

    @Override
    public void doPostDelay(Runnable runnable, long delay) {
        createHandler(executorName);

        if (messageQueue == null) {
            synchronized (this) {
                if (messageQueue == null) {
                    messageQueue = new PriorityBlockingQueue<>(10, new Comparator<DelayTask>() {

                        @Override
                        public int compare(DelayTask runnable, DelayTask t1) {
                            // Orders by due time so the earliest task is at the head; for example,
                            // due times 1000 and 1500 compare as -500.
                            return (int) (runnable.executeTime - t1.executeTime);
                        }
                    });
                }
            }
        }

        DelayTask delayTask = new DelayTask(runnable, delay, runnable.getClass().getName());

        messageQueue.add(delayTask);

        if (handler != null) {
            // The original runnable is the message token, which lets remove cancel this post
            // through removeCallbacksAndMessages(runnable).
            handler.postAtTime(
                delayTask, runnable, SystemClock.uptimeMillis() + delay);
        } else {
            synchronized (this) {
                if (this.handler != null) {
                    this.handler.postAtTime(
                        delayTask, runnable, SystemClock.uptimeMillis() + delay);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }

                    runnableBuffer.add(delayTask);
                }
            }
        }

    }

    @Override
    public void doExit() {
        synchronized (this) {
            if (handler != null) {
                handler.getLooper().quit();
            } else {
                // With no looper yet, the flag makes onLooperPrepared quit instead of creating a
                // handler.
                isQuite = true;
            }
        }
    }

    @Override
    public void doShutdown() {
        doExit();
    }

    @Override
    public void remove(Runnable runnable) {
        if (messageQueue == null) {
            return;
        }
        //remove from messagequeue
        try {
            // PriorityBlockingQueue's iterator works on a snapshot, so removing during the loop
            // does not disturb it; matching is by identity against the wrapped runnable.
            for (DelayTask task : messageQueue) {
                if (task.task == runnable) {
                    messageQueue.remove(task);
                    if (handler == null && runnableBuffer != null) {
                        synchronized (this) {
                            runnableBuffer.remove(task);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //remove from handlermessage queue
        if (handler != null) {
            handler.removeCallbacksAndMessages(runnable);
        } else {
            synchronized (this) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(runnable);
                } else {
                    if (runnableBuffer == null) {
                        runnableBuffer = new ArrayList<>();
                    }
                }

                runnableBuffer.remove(runnable);
            }
        }
    }

    private synchronized void createHandler(String name) {
        // A live thread means nothing to do; a thread that has ended is quit and replaced by a new
        // one.
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }

        try {
            if (handlerThread != null) {
                if (Build.VERSION.SDK_INT >= 18) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Cleared so posts made before the new looper is ready go to runnableBuffer rather than to
        // the old thread's handler.
        handler = null;

        handlerThread = new HandlerThread(name) {

            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();

                synchronized (HandlerExecutor.this) {
                    if (isQuite) {
                        getLooper().quit();
                    } else {
                        handler = new Handler(getLooper());

                        //run runnableBuffer
                        if (runnableBuffer == null) {
                            return;
                        }

                        for (Runnable runnable : runnableBuffer) {
                            if (runnable instanceof DelayTask) {
                                // Converts the remaining wall-clock delay to uptime: a task due at
                                // 10000 replayed at currentTimeMillis 9400 is posted at
                                // uptimeMillis() + 600. An overdue task gets a past time and runs
                                // at once.
                                handler.postAtTime(runnable, ((DelayTask)runnable).task, SystemClock.uptimeMillis() + ((DelayTask)runnable).executeTime - System.currentTimeMillis());
                            } else {
                                handler.post(runnable);
                            }
                        }
                        runnableBuffer.clear();
                    }
                }
            }
        };

        handlerThread.start();
    }

    public class DelayTask implements Runnable {

        public Runnable task;

        private String name;

        private boolean isExecuted = false;

        public long executeTime;

        public DelayTask(Runnable runnable, long delay, String taskname) {
            // Wall-clock time, not uptime, so the replay in onLooperPrepared can work out how much
            // of the delay remains.
            executeTime = System.currentTimeMillis() + delay;
            task = runnable;
            name = taskname;
        }

        @Override
        public void run() {
            try {
                // Leaves messageQueue before running, so remove no longer finds a task once it has
                // started.
                messageQueue.remove(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //避免重复执行
            if (isExecuted) {
                return;
            }

            // Set on the first run; any later run of the same DelayTask returns early without
            // calling the task.
            isExecuted = true;

            if (task != null) {
                task.run();
            }
        }

        public String name() {
            return name;
        }
    }
}
