/*
 * Collects process-wide timing statistics for event commits and uploads through a lazily created
 * singleton. Each start method records a timestamp and increments a counter. The matching finish
 * method measures elapsed time from that single stored timestamp and updates max, min and total.
 * The info methods format the counts, extremes and average as text. Starts and finishes must pair
 * up without overlap, because a second start overwrites the timestamp that the earlier finish
 * measures from.
 */
package com.taobao.statistic;

import java.util.concurrent.locks.ReentrantLock;

class PerformanceInfo {
	private static volatile PerformanceInfo instance = null;
	private static ReentrantLock lock = new ReentrantLock();
	private long commitEventCount = 0;
	private long commitEventCount_complete = 0;
	private long commitEventCount_do = 0;
	private long maxcommitEventconsume = 0;
	/**
	 * The minimum starts at 200 ms rather than a large sentinel, so the reported minimum never
	 * exceeds 200 even when every commit takes longer.
	 */
	private long mincommitEventconsume = 200;
	private long totalcommitEventconsume = 0;

	private long uploadCount = 0;
	private long uploadCount_complete = 0;
	private long maxUploadconsume = 0;
	/**
	 * The upload minimum likewise starts at 3000 ms, so the reported minimum is capped at that
	 * value.
	 */
	private long minUploadconsume = 3000;
	private long totalUploadConsume = 0;

	private long commitEventTimestamp = 0;
	private long uploadTimestamp = 0;

	private PerformanceInfo() {
	}

	static PerformanceInfo getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new PerformanceInfo();
				}
			} finally {
				lock.unlock();
			}
		}

		return instance;
	}

	void commitEvent_start() {
		synchronized (this) {
			commitEventTimestamp = System.currentTimeMillis();
			commitEventCount++;
		}
	}

	void commitEvent_finish() {
		synchronized (this) {
			commitEventCount_complete++;

			long timestamp = System.currentTimeMillis();
			long dis = timestamp - commitEventTimestamp;
			if (dis > maxcommitEventconsume) {
				maxcommitEventconsume = dis;
			}
			if (dis < mincommitEventconsume) {
				mincommitEventconsume = dis;
			}

			totalcommitEventconsume += dis;
		}
	}

	void event_doTrace() {
		synchronized (this) {
			commitEventCount_do++;
		}
	}

	void upload_start() {
		synchronized (this) {
			uploadTimestamp = System.currentTimeMillis();
			uploadCount++;
		}
	}

	void upload_finish() {
		synchronized (this) {
			uploadCount_complete++;

			long timestamp = System.currentTimeMillis();
			long dis = timestamp - uploadTimestamp;
			if (dis > maxUploadconsume) {
				maxUploadconsume = dis;
			}
			if (dis < minUploadconsume) {
				minUploadconsume = dis;
			}

			totalUploadConsume += dis;
		}
	}

	String getcommitEventInfo() {

		synchronized (this) {
			long avgconsume = 0;
			// The average is an integer quotient over completed commits: for example, a total of
			// 250 ms over 3 completions gives 83.
			if (totalcommitEventconsume != 0) {
				avgconsume = totalcommitEventconsume / commitEventCount_complete;
			}

			// The minimum is printed as 0 when no commit has started, so the 200 ms seed does not
			// appear.
			String info = String.format("Start:%d,Comp:%d,Do_Comp:%d,Max:%d,Min:%d,Avg:%d", commitEventCount,
					commitEventCount_complete, commitEventCount_do, maxcommitEventconsume,
					commitEventCount > 0 ? mincommitEventconsume : 0, avgconsume);

			return info;
		}

	}

	String getUploadInfo() {

		synchronized (this) {
			long avgUploadConsume = 0;
			if (totalUploadConsume != 0) {
				avgUploadConsume = totalUploadConsume / uploadCount_complete;
			}

			String info = String.format("T:%d,C:%d,Max:%d,Min:%d,Avg:%d", uploadCount, uploadCount_complete,
					maxUploadconsume, uploadCount > 0 ? minUploadconsume : 0, avgUploadConsume);

			return info;
		}
	}

	/**
	 * Restores every counter, total and minimum seed to its initial value; the two start
	 * timestamps are left as they are.
	 */
	void reset() {
		commitEventCount = 0;
		commitEventCount_complete = 0;
		maxcommitEventconsume = 0;

		maxUploadconsume = 0;
		uploadCount = 0;
		uploadCount_complete = 0;
		minUploadconsume = 3000;
		mincommitEventconsume = 200;
		totalcommitEventconsume = 0;
		totalUploadConsume = 0;
		commitEventCount_do = 0;
	}

	void destroyInstance() {
		synchronized (this) {
			instance = null;
		}
	}
}
