package android.taobao.threadpool2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A group of background tasks run at most simulTask at a time (1 by default); waiting tasks run
 * by priority, higher first, and in the order given within one priority.
 */
public class ThreadPage {

	private final int priority;
	private final AtomicLong sequence = new AtomicLong();
	private final ThreadPoolExecutor executor;

	public ThreadPage(int priority) {
		this.priority = priority;
		executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "ThreadPage-" + ThreadPage.this.priority);
						thread.setDaemon(true);
						return thread;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * How many tasks may run at once; values below 1 count as 1.
	 */
	public synchronized void setSimulTask(int simulTask) {
		int n = Math.max(1, simulTask);
		if (n > executor.getMaximumPoolSize()) {
			executor.setMaximumPoolSize(n);
			executor.setCorePoolSize(n);
		} else {
			executor.setCorePoolSize(n);
			executor.setMaximumPoolSize(n);
		}
	}

	public void execute(Runnable task, int priority) {
		if (task != null) {
			executor.execute(new Task(task, priority, sequence.getAndIncrement()));
		}
	}

	private static class Task implements Runnable, Comparable<Task> {
		private final Runnable runnable;
		private final int priority;
		private final long order;

		Task(Runnable runnable, int priority, long order) {
			this.runnable = runnable;
			this.priority = priority;
			this.order = order;
		}

		@Override
		public void run() {
			runnable.run();
		}

		@Override
		public int compareTo(Task other) {
			if (priority != other.priority) {
				return priority > other.priority ? -1 : 1;
			}
			return order < other.order ? -1 : (order == other.order ? 0 : 1);
		}
	}
}
