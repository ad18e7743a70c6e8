/*
 * Keeps one process-wide offset between a server-supplied timestamp and the local clock, so
 * callers can read server-aligned time. setServerSideTimestamp stores the offset, marks it valid
 * and notifies an optional listener. Until that happens, getLongTime returns 0 and getStringTime
 * returns an empty string.
 */
package com.taobao.statistic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

final class NetworkTimestamp {
	private long mistiming = 0;
	private NetworkTimestampArriveNotify listen = null;
	private boolean valid = false;
	private static volatile NetworkTimestamp instance = null;
	private static ReentrantLock lock = new ReentrantLock();
	private boolean isSyncTimestampThreadStarted = false;
	private SyncTimestampThread syncTimestampThread = null;
	private SimpleDateFormat dateFormat = null;

	private NetworkTimestamp() {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatted strings are always in GMT+8, whatever the device time zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
	}

	static void destroyInstance() {
		instance = null;
	}

	boolean isValid() {
		return this.valid;
	}

	void setListen(NetworkTimestampArriveNotify listen) {
		this.listen = listen;
	}

	void setSyncTimestampThreadExitFlag(boolean exitFlag) {
		if (syncTimestampThread != null) {
			syncTimestampThread.setExitFlag(exitFlag);
		}
	}

	void syncTimestamp() {
		ECLog.i("NetworkTimestamp", "isSyncTimestampThreadStarted:" + isSyncTimestampThreadStarted);
		// This flag is only ever set to true, so later calls keep the existing thread instead of
		// starting another.
		if (!isSyncTimestampThreadStarted) {
			syncTimestampThread = new SyncTimestampThread();
			syncTimestampThread.setPriority(Thread.NORM_PRIORITY);
			syncTimestampThread.start();
			isSyncTimestampThreadStarted = true;
		}
	}

	static NetworkTimestamp getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new NetworkTimestamp();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	void setServerSideTimestamp(long serverSideTimestamp) {

		if (serverSideTimestamp > 1322100238899L) {
			ECLog.i("Timestamp", "" + serverSideTimestamp);
			// If the server is 500 ms ahead of the local clock, mistiming becomes 500 and each
			// later read adds 500 to the local time. Values not above the fixed threshold are
			// ignored and leave the earlier state unchanged.
			mistiming = serverSideTimestamp - System.currentTimeMillis();

			valid = true;

			if (listen != null) {
				listen.doMore();
			}

		}
	}

	long getLongTime() {
		if (valid) {
			return System.currentTimeMillis() + mistiming;
		} else {
			return 0;
		}
	}

	String getStringTime() {
		if (valid) {
			Date dateNow = new Date(System.currentTimeMillis() + mistiming);
			return dateFormat.format(dateNow);
		} else {
			return "";
		}
	}

	interface NetworkTimestampArriveNotify {
		void doMore();
	}
}
