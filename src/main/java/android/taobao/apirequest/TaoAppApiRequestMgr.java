/*
 * Singleton that runs HTTP requests wrapped in ApiConnector objects and chooses a path by
 * priority. Immediate requests connect directly, normal ones go through a shared queue, and
 * background ones go through a second queue capped at one connection. Every async request goes
 * through the shared queue and returns an ApiID holding the future and connector, which pause and
 * cancel then act on. File downloads append to the local file from its current length and close
 * the stream through a proxy listener before the caller sees the result. The class also keeps an
 * adaptive connect timeout and a main-looper handler that delivers queued callbacks on the main
 * thread.
 */
package android.taobao.apirequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class TaoAppApiRequestMgr implements Handler.Callback {

	private TaoAppApiRequestMgr() {
		// Caps the background queue at one connection, so PRIORITY_BG requests run one after
		// another.
		mSingleRequestQueue.setConcurrentConnLimit(1);
	}


	/**
	 * The holder class is initialised on the first getInstance call, and the JVM makes that
	 * initialisation thread-safe.
	 */
	private static class SingletonHolder {
		private static TaoAppApiRequestMgr instance = new TaoAppApiRequestMgr();
	}

	public static TaoAppApiRequestMgr getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 设置重定向处理的handler
	 */
	public static void setRedirectHandler(ConnRedirectHandler handler) {
		ApiConnector.setRedirectHandler(handler);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null active network means no connection, so the method returns false.
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}
	
	private boolean mIsRegister = false;

	Context m_Context;
	SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);


	/**
	 * Default download cap of 100 × 1024³ bytes (100 GiB), passed as m_downMaxSize.
	 */
	private static final long MAX_DOWNLOAD_SIZE = 107374182400L;
	public static final int PRIORITY_IMM = 1;//foreground, connects directly
	public static final int PRIORITY_NOR = 2;//goes through the shared request queue
	public static final int PRIORITY_BG = 3; //goes through the single-connection queue

	// for use of turtle download
	public static int DOWNLOAD_SLEEP_TIME  = 0;
	public static int PROGRESS_STEP = 100;

	static int MOBILE_DEFAULT_START_TIMEOUT = 5000;
	static int MOBILE_DEFAULT_MAX_TIMEOUT = 11000;

	/**
	 * m_curTimeout moves between the start value and m_maxTimeout through onTimeout and
	 * onConnectSucc.
	 */
	int m_minTimeout = MOBILE_DEFAULT_START_TIMEOUT;
	int m_curTimeout = MOBILE_DEFAULT_START_TIMEOUT;
	int m_stepTimeout = 3000;
	int m_maxTimeout = MOBILE_DEFAULT_MAX_TIMEOUT;

	int m_baseTime = 30000;

	ApiRequestQueue mRequestQueue = new ApiRequestQueue();

	// for single connection
	ApiRequestQueue mSingleRequestQueue = new ApiRequestQueue();

	/**
	 * 手动设置连接的超时时间
	 */
	public void setTimeout(int min, int step, int max) {
		m_minTimeout = min;
		m_curTimeout = min;
		m_stepTimeout = step;
		m_maxTimeout = max;
	}

	/**
	 * 返回本次连接适合的超时时间 */
	int getTimeout() {
		// With the defaults this gives 5000 + 30000 = 35000 at first and at most 11000 + 30000 =
		// 41000 after repeated timeouts.
		return m_curTimeout + m_baseTime;
	}

	/**
	 * 连接成功后重置超时时间
	 */
	void onConnectSucc(long cost_time) {
		// Resets to the static start constant, not to m_minTimeout set by setTimeout.
		m_curTimeout = TaoAppApiRequestMgr.MOBILE_DEFAULT_START_TIMEOUT;
	}

	/**
	 * 超时后递增超时时间, 最大不超过 m_maxTimeout
	 */
	void onTimeout() {
		// With the defaults the value goes 5000 → 8000 → 11000 and then stays. If step does not
		// divide the range, the last step is capped at max, e.g. with step 4000: 9000 → 11000.
		if (m_curTimeout < m_maxTimeout) {
			m_curTimeout = Math.min(m_curTimeout + m_stepTimeout, m_maxTimeout);
		} else {
			m_curTimeout = m_maxTimeout;
		}
	}


	/**
	 * Wraps the caller's listener for downloads; a null listener is allowed, and every callback is
	 * forwarded only when one exists.
	 */
	private class AsyncDAsyncDataLstProxy implements AsyncDataListener {

		AsyncDataListener m_lst;
		OutputStream m_ostream;

		AsyncDAsyncDataLstProxy(AsyncDataListener lst, OutputStream ostream) {
			m_lst = lst;
			m_ostream = ostream;
		}

		@Override
		public void onProgress(String method, long curSize, long maxSize) {
			if (m_lst != null)
				m_lst.onProgress(method, curSize, maxSize);
		}

		@Override
		public void onDataArrive(ApiResult result) {
			// 416: requested range not satisfiable, the file is already complete
			if(result.resultCode == 416) {
				// The 416 result is replaced by a 200 "success" result, so the caller treats an
				// already complete file as a finished download.
				result = new ApiResult(200, "success", null);
			}

			// The stream is flushed and closed before the listener is told, so the file is
			// complete when the caller reads it.
			if (m_ostream != null) {
				try {
					m_ostream.flush();
					m_ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (m_lst != null)
				m_lst.onDataArrive(result);
		}

		@Override
		public void onReportStat(Object stat) {
			if (m_lst != null)
				m_lst.onReportStat(stat);
		}
	}

	/**
	 * Blocks the calling thread until a result exists. The priority comes from the connector's
	 * property, not from the argument directly. An interrupt or execution failure becomes code
	 * -1000 with the exception message, and a null future from the background queue becomes -2000.
	 */
	public ApiResult syncConnect(String url, ApiProperty property) {

		ApiConnector connector = new ApiConnector(url, property);
		ApiProperty prop = connector.getApiProperty();
		Future<ApiResult> ft = null;
		ApiResult result = null;

		switch (prop.getPriority()) {
			case PRIORITY_IMM:
				result = connector.syncConnect();
				break;
			case PRIORITY_NOR:
				ft = mRequestQueue.addRequest(connector, property);
				try {
					result = ft.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
					result = new ApiResult(-1000, e.getMessage(), null);
				} catch (ExecutionException e) {
					e.printStackTrace();
					result = new ApiResult(-1000, e.getMessage(), null);
				}
				break;
			case PRIORITY_BG:
				ft = mSingleRequestQueue.addRequest(connector, property);
				if(ft == null) {
					result = new ApiResult(-2000, "mSingleRequestQueue return null", null);
				}else {
					try {
						result = ft.get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						result = new ApiResult(-1000, e.getMessage(), null);
					} catch (ExecutionException e) {
						e.printStackTrace();
						result = new ApiResult(-1000, e.getMessage(), null);
					}
				}
				break;
			// Any other priority value goes through the shared queue and waits the same way.
			default:
				if (prop.getPriority() == PRIORITY_IMM) {
					result = connector.syncConnect();
				} else {
					ft = mRequestQueue.addRequest(connector, property);
					try {
						result = ft.get();
					} catch (InterruptedException e) {
						e.printStackTrace();
						result = new ApiResult(-1000, e.getMessage(), null);
					} catch (ExecutionException e) {
						e.printStackTrace();
						result = new ApiResult(-1000, e.getMessage(), null);
					}
				}
		}
		return result;
	}


	public ApiResult syncConnect(String url) {
		return syncConnect(url, null);
	}

	public ApiID asyncConnect(String url,
			AsyncDataListener cb, ApiProperty property, boolean isConMgr) {


		// A missing property is replaced by a default one before the connector is built.
		if (property == null)
			property = new ApiProperty();

		ApiConnector connector = new ApiConnector(url, property);
		connector.setDataListener(cb);


		// The request always joins the shared queue here, whatever priority the property carries.
		Future<ApiResult> ft = mRequestQueue.addRequest(connector, property, isConMgr);

		ApiID reqId = new ApiID(ft, connector); // wrap to ApiID
		return reqId;
	}


	/**
	 * Pairs a result with its listener so both fit into Message.obj.
	 */
	class CallbackObject {
		public ApiResult result;
		public AsyncDataListener callback;
	}

	/**
	 * Runs on the main looper; a null object or listener is ignored, and returning true marks the
	 * message handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		CallbackObject obj = (CallbackObject) msg.obj;
		if (obj != null && obj.callback != null) {
			obj.callback.onDataArrive(obj.result);
		}
		return true;
	}



	/**
	 * Posts a CallbackObject to the main-thread handler so its listener's onDataArrive runs on the
	 * main thread.
	 */
	class CacheSuccessedAsyncCallback implements Runnable {
		private CallbackObject data;

		public CacheSuccessedAsyncCallback(CallbackObject data) {
			this.data = data;
		}

		@Override
		public void run() {
			Message msgCallback = Message.obtain();
			msgCallback.obj = data;
			handler.sendMessage(msgCallback);

		}
	}

	/**
	 * Forwards each callback to the wrapped listener when it is non-null.
	 */
	private class CHDataListener implements AsyncDataListener {

		AsyncDataListener mListener;
		ApiProperty mProperty;
		CHDataListener(AsyncDataListener listener, ApiProperty property) {
			mListener = listener;
			mProperty = property;
		}

		@Override
		public void onProgress(String method, long curSize, long maxSize) {
			if (mListener != null)
				mListener.onProgress(method, curSize, maxSize);
		}

		@Override
		public void onDataArrive(ApiResult result) {
			if(mListener != null)
				mListener.onDataArrive(result);
		}

		@Override
		public void onReportStat(Object stat) {
			if (mListener != null)
				mListener.onReportStat(stat);

		}
	}

	/**
	 * asyn download file from url
	 */
	public ApiID downloadFile(String url,
							  AsyncDataListener cb, String localFileName, boolean isConMgr) throws FileNotFoundException {
		return downloadFile(url, cb, localFileName, MAX_DOWNLOAD_SIZE, isConMgr);
	}

	public ApiID downloadForegroudSingleFile(String url,
			AsyncDataListener cb, String localFileName) throws FileNotFoundException {
		return downloadFile(url, cb, localFileName, MAX_DOWNLOAD_SIZE, false);
	}
	

	/**
	 * Creates missing parent folders, then resumes at the file's current length. For example, a
	 * 4096-byte partial file sets m_startPos to 4096 and new bytes are appended after it. Opening
	 * the stream can throw FileNotFoundException.
	 */
	public ApiID downloadFile(String url, AsyncDataListener cb,
			String localFileName, long maxAppSize, boolean isConMgr)
			throws FileNotFoundException {

		ApiProperty prop = new ApiProperty();
		prop.setPriority(PRIORITY_BG);

		File file = new File(localFileName);

		File folder = file.getParentFile();
		if (folder != null) {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
		// A missing file has length 0, so the download starts from the beginning.
		prop.m_startPos = file.length();
		prop.m_downMaxSize = maxAppSize;
		prop.m_outStream = new FileOutputStream(file, true); // append write ...
		prop.m_ProgressStep = PROGRESS_STEP;
		// The static sleep time and progress step are copied here, so changes to them affect only
		// later downloads.
		prop.m_downloadSleepTime = DOWNLOAD_SLEEP_TIME;
		prop.m_flag = 2;

		return asyncConnect(url, new AsyncDAsyncDataLstProxy(cb, prop.m_outStream), prop, isConMgr);
	}
	
	
	/**
	 * Same resume setup as downloadFile, but with immediate priority, a 5000 ms retry wait, and
	 * isConMgr always true.
	 */
	public ApiID downloadForegroundFile(String url,
									  AsyncDataListener cb, String localFileName) throws FileNotFoundException {
		ApiProperty prop = new ApiProperty();
		prop.setPriority(PRIORITY_IMM);//前台

		File file = new File(localFileName);

		File folder = file.getParentFile();
		if (folder != null) {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
		prop.m_startPos = file.length();
		prop.m_downMaxSize = MAX_DOWNLOAD_SIZE;
		prop.m_outStream = new FileOutputStream(file, true); // append write ...
		prop.m_ProgressStep = PROGRESS_STEP;
		prop.m_downloadSleepTime = DOWNLOAD_SLEEP_TIME;
		prop.m_retryWaitTimeMillis = 5000;
		prop.m_flag = 2;
		
		return asyncConnect(url, new AsyncDAsyncDataLstProxy(cb, prop.m_outStream), prop, true);
	}

	/**
	 * asyn download apk file from url
	 */
	public ApiID downloadApk(String url, AsyncDataListener cb,
			String localFileName) throws FileNotFoundException {
		ApiProperty prop = new ApiProperty();
		prop.setPriority(PRIORITY_BG);

		File file = new File(localFileName);

		File folder = file.getParentFile();
		if (folder != null) {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

		prop.m_startPos = file.length();
		prop.m_downMaxSize = MAX_DOWNLOAD_SIZE;
		prop.m_outStream = new FileOutputStream(file, true); // append write ...
		prop.m_ProgressStep = PROGRESS_STEP;
		prop.m_downloadSleepTime = DOWNLOAD_SLEEP_TIME;
		prop.m_retryWaitTimeMillis = 500;
		prop.m_retryTime = 2;
		prop.m_flag = 3;

		return asyncConnect(url, new AsyncDAsyncDataLstProxy(cb, prop.m_outStream), prop, true);
	}

	/**
	 * Non-forced cancel; the partial file stays on disk, so a later download to the same name
	 * starts at its length.
	 */
	public boolean pauseConnect(ApiID id) {
		return cancelConnect(id, false);
	}

	/**
	 * Stops the connector first, then cancels the future with interruption; the result is false
	 * when the ID has no future.
	 */
	public boolean cancelConnect(ApiID id, boolean force) {
		ApiConnector connector = id.m_conn;
		if (connector != null) {
			connector.cancel();

			if (force)
				connector.forceCancel();
		}
		Future<ApiResult> ft = id.m_future;
		return ft != null ? ft.cancel(true) : false;
	}
	
	public static void setStatusListener(ApiConnectorStatusListener listener) {
		ApiConnector.setStatusListener(listener);
	}

	/**
	 * Applies only to the shared queue; the background queue keeps its limit of one.
	 */
	public void setConcurrentConnLimit(int num) {
		mRequestQueue.setConcurrentConnLimit(num);
	}

	public void setConcurrent(boolean isConcurrentMode) {
		mRequestQueue.setConcurrentMode(isConcurrentMode);
	}

	public static void setIsKeepAlive(boolean isKeepAlive) {
		ApiConnector.IS_OPEN_KEEP_ALIVE = isKeepAlive;
	}

	public static void setSampleFrequency(int num) {
		ApiConnector.SAMPLE_FREQUENCY_NUM = num;
	}



	public static void setDownloadSleepTime(int time) {
		DOWNLOAD_SLEEP_TIME = time;
	}

	/**
	 * A zero or negative size falls back to 1024.
	 */
	public static void setBufferSize(int size) {
		if (size <= 0) {
			size = 1024;
		}
		ApiConnector.DEFAULT_CACHE_SIZE = size;
	}

	/**
	 * A zero or negative step falls back to 1.
	 */
	public static void setProgressStep(int step) {
		if (step <=0) {
			step = 1;
		}
		PROGRESS_STEP = step;
	}


}
