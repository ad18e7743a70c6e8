/*
 * Runs a list of Runnables in order on one AsyncTask background thread. Lists come from
 * TaskBuilder or from the static varargs helpers. execute and start use the serial executor,
 * executeOnExecutor uses the Triver thread pool, and startOnExecutor uses AsyncTask's thread pool.
 */
package com.alibaba.triver.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RunnableTask {
    private Task mTask;

    private RunnableTask(List<Runnable> runnableList) {
        mTask = new Task(runnableList);
    }

    /**
     * An AsyncTask runs only once, so a second execute or executeOnExecutor call on the same
     * RunnableTask throws IllegalStateException.
     */
    public void executeOnExecutor() {
        mTask.executeOnExecutor(TriverThreadPool.getInstance().getExecutor());
    }

    public void execute() {
        mTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static class TaskBuilder {
        private List<Runnable> mList = new ArrayList<>();

        public TaskBuilder addRunnable(Runnable runnable) {
            mList.add(runnable);
            return this;
        }

        public RunnableTask build() {
            return new RunnableTask(mList);
        }
    }

    public static class Task extends AsyncTask<Void, Void, Void> {
        private List<Runnable> mRunnableList;

        private Task(List<Runnable> runnableList) {
            this.mRunnableList = runnableList;
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (mRunnableList != null && !mRunnableList.isEmpty()) {
                for (Runnable runnable : mRunnableList) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
            return null;
        }
    }

    public static void startOnExecutor(Runnable... runnables) {
        new Task(Arrays.asList(runnables)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void start(Runnable... runnables) {
        // On the serial executor this task waits behind any earlier serially queued AsyncTasks in
        // the process.
        new Task(Arrays.asList(runnables)).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
