/*
 * Runs each connector's synchronous connect on a pool thread, passes the result to the connector's
 * notifyDataArrive and also returns it through the Future. Managed requests share a fixed-size
 * pool whose size follows the limit and the mode; other requests go to a cached pool that grows as
 * needed.
 */
package android.taobao.apirequest;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求队列：连接在后台线程上执行，结果通过连接的 AsyncDataListener 送出，同时作为 Future 的值。
 * 受管理的请求（isConMgr）最多同时执行 concurrentConnLimit 个，非并发模式下逐个执行；
 * 不受管理的请求立即在空闲线程上执行。
 */
public class ApiRequestQueue {

	private static final int DEFAULT_CONN_LIMIT = 4;

	private int mConnLimit = DEFAULT_CONN_LIMIT;
	private boolean mConcurrentMode = true;

	/**
	 * Core and maximum are kept equal: with an unbounded queue the pool never grows past its core
	 * size, so the core size alone sets concurrency.
	 */
	private final ThreadPoolExecutor mManaged = new ThreadPoolExecutor(DEFAULT_CONN_LIMIT, DEFAULT_CONN_LIMIT,
			30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final ExecutorService mDirect = Executors.newCachedThreadPool();

	public ApiRequestQueue() {
		mManaged.allowCoreThreadTimeOut(true);
	}

	public Future<ApiResult> addRequest(ApiConnector connector, ApiProperty property) {
		return addRequest(connector, property, true);
	}

	public Future<ApiResult> addRequest(final ApiConnector connector, ApiProperty property, boolean isConMgr) {
		Callable<ApiResult> call = new Callable<ApiResult>() {
			@Override
			public ApiResult call() {
				ApiResult result = connector.syncConnect();
				connector.notifyDataArrive(result);
				return result;
			}
		};
		return isConMgr ? mManaged.submit(call) : mDirect.submit(call);
	}

	public synchronized void setConcurrentConnLimit(int num) {
		if (num > 0) {
			mConnLimit = num;
			applyLimit();
		}
	}

	public synchronized void setConcurrentMode(boolean isConcurrentMode) {
		mConcurrentMode = isConcurrentMode;
		applyLimit();
	}

	private void applyLimit() {
		// Non-concurrent mode forces one thread. The setter order keeps core at or below maximum
		// at every step, because ThreadPoolExecutor rejects a maximum below core; e.g. going from
		// 4 to 1 lowers core first.
		int limit = mConcurrentMode ? mConnLimit : 1;
		if (limit > mManaged.getMaximumPoolSize()) {
			mManaged.setMaximumPoolSize(limit);
			mManaged.setCorePoolSize(limit);
		} else {
			mManaged.setCorePoolSize(limit);
			mManaged.setMaximumPoolSize(limit);
		}
	}
}
