/*
 * Keeps a bounded, process-wide list of recent tracking events as short text actions, and
 * CrashHandler reads it back with getHistory to attach to its crash report. Instances come from a
 * lock-guarded singleton that checks the field twice, and the constructor sets the text size limit
 * and list length through History.
 */
package com.taobao.statistic;

import com.taobao.statistic.library.History;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 埋点事件路径
 * 
 * 作为App崩溃前用户行为参考。
 */
class CommitEventHistory extends History {

	private static final int MAX_TEXT_SIZE = 1024;// 记录最大的大小
	private static volatile CommitEventHistory instance = null;
	private static ReentrantLock lock = new ReentrantLock();

	private CommitEventHistory() {
		setMaxTextSize(MAX_TEXT_SIZE);
		setListSize(AMOUNT);
	}
	
	void destroyInstance()
	{
		instance=null;
	}

	static CommitEventHistory getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new CommitEventHistory();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	/**
	 * Only page enter, click, selection and event 1010 produce text, and any other event ID adds
	 * an empty string.
	 */
	void commitEvent(String tag, int eventID, String arg1, String arg2,
			String arg3, String... args) {
		String action = "";
		switch (eventID) {
		case 2001:
			action = "EnterPage:" + tag;
			break;
		case 2101:
			action = "Clicked:" + arg1;
			break;
		case 2102:
			action = "Selected:" + arg1 + " index:" + arg3;
			break;
		case 1010:
			action = Constants.TOBACKGROUND;
			break;
			
		default:
			break;
		}
		addAction(action);
	}

	private final int AMOUNT = 50;
	private final String SEP = ",";

	String getHistory() {
		return getHistory(AMOUNT, SEP);
	}
}
