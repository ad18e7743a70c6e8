/* Stand-in for the network SDK's delayed Task (outside SDK): a piece of work to run later, and how long to wait. */
package anetwork.channel.task;

public class Task {

    public static final long DEFAULT_DELAY_MILLIS = 5000;

    private final Runnable runnable;

    private final long delayMillis;

    public Task(Runnable runnable) {
        this(runnable, DEFAULT_DELAY_MILLIS);
    }

    public Task(Runnable runnable, long delayMillis) {
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
