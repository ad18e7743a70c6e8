/*
 * Holds events that arrive before a valid network timestamp exists and replays them once notified.
 * addItem either queues an item, while replay is still enabled or the timestamp is invalid, or
 * sends it straight to Tracer. doMore is the NetworkTimestamp arrival callback: it traces each
 * queued item, returns it to EventItemObjectPool, clears the list and flushes TBStatistic. addItem
 * and doMore both guard the list with the pool's own monitor, while getTraceBuffer only formats
 * the current contents.
 */
package com.taobao.statistic;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 该类是事件缺省池,当用户获取不到网络时间戳时,该池用于保存当次用户事件。
 * 保存后等待网络时间戳同步,而后将自动执行写 Log 操作。
 * <p>
 * This class is an event default pool,after the user gets the network timestamp(sync timestamp),
 * will automatically write these log information.
 * </p>
 */
public class DelayEventItemPool implements NetworkTimestamp.NetworkTimestampArriveNotify {

	/**
	 * Volatile so the unlocked null check in getInstance sees a fully constructed pool published
	 * by another thread.
	 */
	private static volatile DelayEventItemPool	instance		= null;
	private static ReentrantLock		lock			= new ReentrantLock();

	private Vector<EventItem>			eventItemsPool	= new Vector<EventItem>();
	/**
	 * While true, addItem queues even when the timestamp is valid; setDoMoreOff makes doMore do
	 * nothing and lets addItem trace directly once the timestamp is valid.
	 */
	private boolean						isDoMoreOn		= true;

	private DelayEventItemPool() {
	}

	void setDoMoreOff() {
		this.isDoMoreOn = false;
	}

	void destroyInstance() {
		if (eventItemsPool != null) {
			eventItemsPool.clear();
		}
		// Dropping the reference makes the next getInstance build a fresh pool.
		instance = null;
	}

	/**
	 * 单例。
	 * 
	 * @return
	 */
	static DelayEventItemPool getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				// Second check under the lock stops two threads that both saw null from each
				// creating a pool.
				if (instance == null) {
					instance = new DelayEventItemPool();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	/**
	 * 向缺省池中添加一条用户事件。
	 * 
	 * @param eventItemObject
	 */
	void addItem(EventItem eventItemObject) {
		if (eventItemObject != null) {
			if (isDoMoreOn || !NetworkTimestamp.getInstance().isValid()) {
				synchronized (this) {
					// The same object added twice is kept only once.
					if (!eventItemsPool.contains(eventItemObject)) {
						ECLog.i("DelayEventItemPool", "addItem");
						eventItemsPool.add(eventItemObject);
					}
				}
			} else {
				Tracer.getInstance().doTrace(eventItemObject.getClassNameOrPageName(), eventItemObject.getEventID(),
						eventItemObject.getArg1(), eventItemObject.getArg2(), eventItemObject.getArg3(),
						eventItemObject.getKvs());
			}
		}
	}

	@Override
	public void doMore() {
		synchronized (this) {
			// When replay is off or the timestamp is still invalid, queued items stay where they
			// are.
			if (isDoMoreOn && NetworkTimestamp.getInstance().isValid()) {
				ECLog.i("DelayEventItemPool", "doMore");
				for (EventItem eventItem : eventItemsPool) {
					/**
					 * 最大努力发送
					 */
					Tracer.getInstance().doTrace(eventItem.getClassNameOrPageName(), eventItem.getEventID(),
							eventItem.getArg1(), eventItem.getArg2(), eventItem.getArg3(), eventItem.getKvs());
					EventItemObjectPool.getInstance().releaseItem(eventItem);
				}
				// Clearing once after the loop, rather than removing inside it, keeps the Vector
				// iterator valid.
				eventItemsPool.clear();

				TBStatistic.getInstance().flush();
			}
		}
	}

	/**
	 * 返回缺省池中全部用户事件的格式化字符串;池为空时返回 null。
	 * 
	 * @return
	 */
	ArrayList<String> getTraceBuffer() {
		ArrayList<String> buffer = null;

		// An empty pool yields null, not an empty list, so callers must check for null.
		if (eventItemsPool.size() > 0) {
			buffer = new ArrayList<String>(eventItemsPool.size());
			for (EventItem item : eventItemsPool) {
				String traceConstant = Tracer.getSimpleFormatString(Session.getInstance().getPageByClassName(item.getClassNameOrPageName()),
						item.getEventID(), item.getArg1(), item.getArg2(), item.getArg3(), item.getKvs());
				// Items whose formatted string is null are skipped, so the buffer can be shorter
				// than the pool.
				if (traceConstant != null) {
					buffer.add(traceConstant);
				}
			}
		}
		return buffer;
	}
}
