package com.taobao.statistic;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 使用 HSHA(Half-Sync/Half-Async) 异步写事件线程.
 * 
 */
class HSHAEventQueue {
	private static volatile HSHAEventQueue		instance			= null;
	private static ReentrantLock		lock				= new ReentrantLock();

	/**
	 * When this is off, every add goes to DelayEventItemPool.
	 */
	private boolean						eventDispatchSwitch	= true;
	private EventDispatchThread			eventDispatchThread	= null;
	private ArrayList<EventItem>	eventItemQueue		= new ArrayList<EventItem>();

	private HSHAEventQueue() {
	}

	void destroyInstance() {
		if (eventItemQueue != null) {
			eventItemQueue.clear();
		}
		if (eventDispatchThread != null) {
			eventDispatchThread.setExitFlag(true);
		}
		instance = null;
	}

	/**
	 * 该函数用于进行更改log写发送开关(该为慎用,建议使用 getInstance 返回的全局实例后使用此函数). 缺省为打开.
	 * @param eventDispatchSwitch
	 */
	void setEventDispatchSwitch(boolean eventDispatchSwitch) {
		this.eventDispatchSwitch = eventDispatchSwitch;
		
		// This runs for either value, so after any call the delay pool stops holding events and
		// traces them directly once the timestamp is valid.
		DelayEventItemPool.getInstance().setDoMoreOff();
	}

	/**
	 * 
	 * 该接口用于获取一个实例(如果该实例为空,则创建一个)
	 * 
	 * the getInstance method of singleton pattern
	 * 
	 * @return instance		return HSHAEventQueue instance
	 */
	static HSHAEventQueue getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new HSHAEventQueue();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	/**
	 * 
	 * 该接口用于本队列写入线程与 main 线程同步
	 * 
	 * synchronous function
	 * 
	 */
	void joinToMain() {
		// Blocks until the dispatch thread finishes its current pass and exits. Events added after
		// its last drain stay in the queue. Call setHSHAEventQueueThreadToNull afterwards so a
		// later add starts a new thread.
		if (eventDispatchThread != null) {
			eventDispatchThread.setExitFlag(true);
			try {
				eventDispatchThread.join();
				ECLog.i("HSHAEventQueue", "Join");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	//当本队列写入线程与 main 线程退出后,需要调用本函数进行内部标记消除
	void setHSHAEventQueueThreadToNull() {
		eventDispatchThread = null;
	}
	
	/**
	 * 
	 * 该接口为本队列的主调用函数。使用方法为如果要将一条新 log 插入到队列，则只需要调用本函数即可，具体参数看<I>参数</I>的描述
	 * 如果网络时间戳同步失败,则无法将 log 写文件或发送,同时也无法启动本队列写入线程.当网络时间戳同步成功后本地队列将会启动.
	 * 注意:第一条 log(首页访问) 由于依靠网络时间戳同步，本队列无法为其进行写初始化，所以第一条 log 由延迟写池进行处理。
	 * 
	 * main function of add a new log in log files. the parameter contains all basic tags 
	 * of new log. note: <B>the log producer thread will run when given first log and stops when
	 * the main thread exit.</B>
	 * 
	 * @param eventItem	存储 log 数据的 EventItem 对象
	 * 
	 */
	void add(EventItem eventItem) {
		if (eventItem != null) {
			if (TBStatistic.getInstance().isDebug()) {
				ECLog.i("HSHAEventQueue", "addItem");
			}

			// Events are queued only when dispatch is on and the network timestamp is valid.
			// Otherwise they wait in DelayEventItemPool.
			if (eventDispatchSwitch && NetworkTimestamp.getInstance().isValid()) {
				synchronized (eventItemQueue) {
					//加入队列
					eventItemQueue.add(eventItem);
					ECLog.i("EventQueue", "addOne");
				
					// The first queued event starts the thread. It is a daemon, so it does not keep
					// the process alive.
					if (eventDispatchThread == null) {
						//创建加入队列线程
						eventDispatchThread = new EventDispatchThread();
						eventDispatchThread.setDaemon(true);
						eventDispatchThread.start();
					}
				}
			} else {
				DelayEventItemPool.getInstance().addItem(eventItem);
			}			
		} else {
			if (TBStatistic.getInstance().isDebug()) {
				ECLog.w("HSHAEventQueue", "add null Item");
			}
		}
	}

	/**
	 * 该类是 log 队列的日志写入线程,当 main 线程退出时,该线程将销毁
	 *
	 */
	class EventDispatchThread extends Thread {
		private volatile boolean exitFlag = false;

		public void setExitFlag(boolean exitFlag) {
			this.exitFlag = exitFlag;
		}

		@Override
		public void run() {
			while (true) {
				if (exitFlag) {
					break;
				}

				// Polls every 100 ms while the queue is empty.
				if (eventItemQueue.size() == 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				ArrayList<EventItem> tempQueue = null;
				// The queue is copied and cleared under its lock, so tracing runs without the lock
				// and add is not blocked.
				synchronized (eventItemQueue) {
					if (eventItemQueue.size() > 0) {
						tempQueue = (ArrayList<EventItem>) eventItemQueue.clone();
						eventItemQueue.clear();
					}
				}

				if (tempQueue != null && tempQueue.size() > 0) {
					for (EventItem eItem : tempQueue) {
						Tracer.getInstance().doTrace(eItem.getClassNameOrPageName(), eItem.getEventID(), eItem.getArg1(), eItem.getArg2(), eItem.getArg3(),
								eItem.getKvs());
						// Each item goes back to EventItemObjectPool after tracing, so the caller
						// that added it must not use it again.
						EventItemObjectPool.getInstance().releaseItem(eItem);
					}
				}
			}
			ECLog.i("HSHAEventQueue", "Exist");
		}

	}
	
}
