/*
 * Recycles EventItem objects. getItem hands out an idle item, or a new one if none is idle, and
 * records it as in use. releaseItem moves an in-use item back to idle and then may trim the idle
 * list. Both are synchronized on the pool, which guards the two Vectors and the last-trim
 * timestamp. Releasing an item that getItem did not hand out changes no list but still runs the
 * trim check.
 */
package com.taobao.statistic;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 对象池管理
 * 
 * 由于我们在使用对象的时候，需要开辟对象，对象开辟后，还需要进行回收，就造成了很大的系统消耗。
 * 对象池就是设置对象池，程序在用于对象时，首先先向对象池借取对象，使用完毕后将对象归还给对象池，
 * 这样这个对象就可以一直使用而不是让系统不停的开辟和回收，从而节约了系统的资源。
 * 
 */
class EventItemObjectPool {

	/**
	 * Minimum gap between trims, in milliseconds (15 s).
	 */
	private static final int			COLLECTINTERVAL	= 15000;
	private static volatile EventItemObjectPool	instance		= null;
	private static ReentrantLock		lock			= new ReentrantLock();
	private static final int			POOLSIZE		= 10;

	private Vector<EventItem>			inUse			= new Vector<EventItem>();
	private Vector<EventItem>			notUsed			= new Vector<EventItem>();

	private long						lastCollectTimestamp;

	private EventItemObjectPool() {
		lastCollectTimestamp = 0;
	}

	/**
	 * 单例。
	 * 
	 * @return
	 */
	static EventItemObjectPool getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new EventItemObjectPool();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	synchronized EventItem getItem() {
		EventItem newToUse = null;

		if (notUsed.size() > 0) {
			// The oldest idle item is reused and still holds its previous event's values until
			// setArgs overwrites them.
			newToUse = notUsed.elementAt(0);
			inUse.add(newToUse);
			notUsed.remove(newToUse);
			ECLog.i("EventItemObjectPool", "InUse:" + inUse.size() + " NotUsed:" + notUsed.size());
		} else {
			newToUse = new EventItem();
			inUse.add(newToUse);
			ECLog.i("EventItemObjectPool", "InUse:" + inUse.size() + " NotUsed:" + notUsed.size());
		}
		return newToUse;
	}

	synchronized void releaseItem(EventItem eventItemObject) {
		if (eventItemObject != null) {
			if (inUse.contains(eventItemObject)) {
				ECLog.i("EventItemObjectPool", "Release a EventItem.");

				if (!notUsed.contains(eventItemObject)) {
					notUsed.add(eventItemObject);
				}

				inUse.remove(eventItemObject);
			}
			_collectNotUsedResource();
		}
	}

	private void _collectNotUsedResource() {
		long currentTimestamp = System.currentTimeMillis();
		// If the clock has moved backwards, resetting the mark restarts the 15 s wait from now.
		if (currentTimestamp < lastCollectTimestamp) {
			lastCollectTimestamp = currentTimestamp;
		}
		// All three conditions must hold. Example: 12 idle, 5 in use and 20 s since the last trim
		// gives 12 > 10, 20000 > 15000 and 12 > 10, so the 6 oldest idle items are dropped,
		// leaving 6.
		if ((notUsed.size() > POOLSIZE) && (currentTimestamp - lastCollectTimestamp > COLLECTINTERVAL)
				&& notUsed.size() > (2 * inUse.size())) { // 空闲对象多于使用中对象的两倍时，回收一半空闲对象

			int releaseCount = notUsed.size() / 2;
			int rCount = 0;
			if (releaseCount > 0) {
				for (int i = 0; i < releaseCount; i++) {
					if (notUsed.size() > 0) {
						notUsed.remove(0);
						rCount++;						
					}
				}
			}
			// The mark moves only when a trim actually runs.
			lastCollectTimestamp = currentTimestamp;
			ECLog.i("EventItemObjectPool", "InUse:" + inUse.size() + " NotUsed:" + notUsed.size() + " ReleaseCount:" + rCount);
		}
	}

}
