package android.taobao.threadpool2;

/**
 * One background job run on its own thread; priority 1 is the lowest, as in Thread.
 */
public class SingleTask {

	private final Runnable runnable;
	private final int priority;

	public SingleTask(Runnable runnable, int priority) {
		this.runnable = runnable;
		this.priority = priority;
	}

	public void start() {
		Thread thread = new Thread(runnable, "SingleTask");
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		thread.start();
	}
}
