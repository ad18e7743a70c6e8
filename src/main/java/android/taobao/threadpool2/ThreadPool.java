package android.taobao.threadpool2;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The registry of thread pages: a page counts as registered from its creation until it is
 * unregistered.
 */
public class ThreadPool {

	private static ThreadPool instance;
	private final Set<ThreadPage> unregistered = Collections.newSetFromMap(new WeakHashMap<ThreadPage, Boolean>());

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public synchronized void unregister(ThreadPage page) {
		unregistered.add(page);
	}

	public synchronized boolean isRegistered(ThreadPage page) {
		return page != null && !unregistered.contains(page);
	}
}
