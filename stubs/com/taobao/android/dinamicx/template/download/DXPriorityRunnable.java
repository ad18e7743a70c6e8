/* Stand-in for the template engine's download task (outside SDK): a runnable with a priority; a priority
   queue runs higher priorities first. */
package com.taobao.android.dinamicx.template.download;

public class DXPriorityRunnable implements Runnable, Comparable<DXPriorityRunnable> {

    private final int priority;
    private final Runnable runnable;

    public DXPriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int compareTo(DXPriorityRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
