/*
 * Runs Task objects through a scheduling mechanism that subclasses supply via doPost, doPostDelay,
 * doExit, doShutdown and remove. post runs a task once, postAndExit runs it once and then calls
 * doExit, and loop reposts the same runnable after each run until the task is stopped. Every
 * looped run goes through execute, which skips stopped tasks and logs any exception so it does not
 * escape the runnable. Task carries the name, delays and stop flag that all these paths read.
 */
package com.alibaba.dingtalk.accs.connection;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class IOExecutor {

    private static final String TAG = "IOExecutor";

    public IOExecutor() {
    }

    private volatile boolean shutdown;

    private List<Handler> singleThreadLoopTasks = new ArrayList<Handler>();

    public void post(Task task) {
        if (task == null) {
            return;
        }

        // A delay of zero or less is posted at once; only a positive delay goes through
        // doPostDelay.
        if (task.delay > 0) {
            doPostDelay(task, task.delay);
        } else {
            doPost(task);
        }
    }

    public void postAndExit(final Task task) {
        if (task == null) {
            return;
        }

        Runnable runAndExit = new Runnable() {

            @Override
            public void run() {
                // doExit runs only after task.run returns normally; if the task throws, the empty
                // catch drops the error and doExit is not called.
                try {
                    task.run();
                    doExit();
                } catch (Throwable e) {
                }
            }
        };
        if (task.delay > 0) {
            doPostDelay(runAndExit, task.delay);
        } else {
            doPost(runAndExit);
        }
    }

    public void loop(final Task task) {
        if (task == null) {
            return;
        }

        // The first run waits firstDelay and later runs wait delay; the two-argument Task
        // constructor makes them equal, so Task("x", 500) runs after 500 ms and then every 500 ms.
        if (task.firstDelay > 0) {
            doPostDelay(new Runnable() {

                @Override
                public void run() {
                    execute(task);
                    if (!task.isStop()) {
                        // Reposts this same runnable until stop is set; on this branch a delay of
                        // zero still goes through doPostDelay.
                        doPostDelay(this, task.delay);
                    }
                }
            }, task.firstDelay);
        } else {
            // Without a first delay, the first run is posted at once and later runs wait task.delay.
            doPost(new Runnable() {

                @Override
                public void run() {
                    execute(task);
                    if (!task.isStop()) {
                        if (task.delay > 0) {
                            doPostDelay(this, task.delay);
                        } else {
                            // With no delay the runnable is reposted straight away, so runs follow
                            // back to back until the task is stopped.
                            doPost(this);
                        }
                    }
                }
            });
        }
    }

    public void execute(Task task) {
        // A task stopped after being scheduled is skipped here, and the isStop check in loop then
        // ends it without reposting.
        if (task.stop) {
            return;
        }

        try {
            task.run();
        } catch (Exception e) {
            Log.e(TAG, "[IO] " + task.name + " error", e);
        }
    }

    public void shutdown() {
        // The flag is set before the loopers quit and doShutdown runs, so isShutdown already
        // reports true while shutdown is under way.
        shutdown = true;
        for (Handler handler : singleThreadLoopTasks) {
            handler.getLooper().quit();
        }
        doShutdown();
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public abstract void doExit();

    public abstract void doPost(Runnable r);

    public abstract void doPostDelay(Runnable r, long delay);

    public abstract void doShutdown();

    abstract public void remove(Runnable r);

    public abstract static class Task implements Runnable {
        /**
         * delay drives post, postAndExit and every repost; firstDelay is read only by loop for its
         * first run.
         */
        public long delay, firstDelay;
        public String name;
        public boolean stop = false;

        public Task(String name, long delay, long firstDelay) {
            this.name = name;
            this.delay = delay;
            this.firstDelay = firstDelay;
        }

        /**
         * Leaves both delays at zero, so post runs the task at once and loop reposts it without
         * waiting.
         */
        public Task(String name) {
            this.name = name;
        }

        public Task(String name, long delay) {
            this(name, delay, delay);
        }

        public void stop() {
            stop = true;
        }

        public boolean isStop() {
            return stop;
        }

        @Override
        public String toString() {
            // firstDelay is not included in this text.
            return "Task{" +
                "name='" + name + '\'' +
                ", delay=" + delay +
                ", stop=" + stop +
                '}';
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public long getDelay() {
            return delay;
        }
    }
}
