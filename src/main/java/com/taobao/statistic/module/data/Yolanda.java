/*
 * Background Android service that, when started with an intent carrying an upload URL and a
 * resource identifier, runs a daemon thread to resend stored record packages. The thread fetches a
 * package, posts it, and on a valid reply releases the package and removes its handler keys from
 * the preference store. Failed attempts back off for a few seconds, and the whole run is capped at
 * about one minute. A static per-identifier lock table refuses a second start for the same
 * identifier within three minutes. When done, the thread clears its stores, releases its lock
 * through the completion callback and stops the service.
 */
package com.taobao.statistic.module.data;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.taobao.statistic.core.Logger;
import com.taobao.statistic.core.StorageHub;
import com.taobao.statistic.core.UploadParams;
import com.taobao.statistic.core.storage.PreferenceStore;
import com.taobao.statistic.network.response.ResponseValidator;
import com.taobao.statistic.module.upload.RecordUploader;
import com.taobao.statistic.module.upload.RecordUploader.UploadPackage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.usertrack.android.utils.StringUtils;

/**
 * 背景服务：执行补发操作
 * 
 */
public class Yolanda extends Service implements UploadCompleteListener {

	/**
	 * Shared by every instance of the service and keyed "Lock_" plus the resource identifier; an
	 * entry is removed when its upload completes, or at the next start once it is three minutes
	 * old.
	 */
	private static Hashtable<String, UploadLock> uploadLocks = new Hashtable<String, UploadLock>();
	/**
	 * Holds the same value as the platform's START_STICKY, so after the process is killed the
	 * system may recreate the service with a null intent, which startUpload rejects.
	 */
	private final int START_STICKY = 1;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	
	/**
	 * 结束服务
	 */
	private void stopService() {
		if (logEnabled) {
			Log.i("BackgroundUpload", logTag + "StopSelf");
		}
		// stopSelf() without a start id stops the service whichever start request led here.
		stopSelf();
	}

	/**
	 * Replaced by a new thread on each accepted start.
	 */
	private UploadThread uploadThread = null;

	/**
	 * 获取所有pv handler的key值
	 */
	public static ArrayList<String> getHandlerKeys(StorageHub hardConfig) {
		// Returns an empty list when the hub, its store or the store's map is null; the reload
		// picks up keys written since the store was last read, and empty keys are skipped.
		ArrayList<String> results = new ArrayList<String>();
		if (hardConfig != null) {
			PreferenceStore preferenceStore = hardConfig.getPreferenceStore();
			if (preferenceStore != null) {
				preferenceStore.reload();
				@SuppressWarnings({ "unchecked" })
				HashMap<String, ?> handlers = (HashMap<String, ?>) preferenceStore
						.getAll();
				if (handlers != null) {
					for (Map.Entry<String, ?> entry : handlers.entrySet()) {
						String key = entry.getKey();
						if (!StringUtils.isEmpty(key)) {
							results.add(key);
						}
					}
				}
			}
		}

		return results;
	}

	private boolean logEnabled = false;
	private String logTag = "TBSEngine:"; 
	/**
	 * Remembers the lock this instance took, so onUploadComplete removes only that entry.
	 */
	private String lockKey = null;

	/**
	 * 补发操作过程
	 */
	private class UploadThread extends Thread {

		/**
		 * Doubles after each failed pass and is never reset: waits are 1000, 2000 and 4000 ms, and
		 * after the 4000 ms wait the check above 2000 ends the loop, so a run has at most three
		 * waits.
		 */
		private int retryDelay = 1000;
		private String url = "";
		private RecordUploader recordUploader = null;
		private StorageHub storageHub = null;
		private UploadCompleteListener completeListener = null;

		/**
		 * The storage hub is rooted at ".UTSystemConfig" plus the package name; upload params are
		 * created only when delay is requested and stay null otherwise.
		 */
		public UploadThread(String url, String resId, boolean isDelay) {
			this.url = url;
			String bindXsip1 = ".UTSystemConfig";
			String bindDirPath = bindXsip1 + File.separator + getPackageName();
			storageHub = new StorageHub(Yolanda.this, resId, bindDirPath);
			UploadParams params = null;
			if (isDelay) {
				params = new UploadParams();
				params.setDelay(true);
			}

			this.recordUploader = new RecordUploader(storageHub, params);
		}

		public void setCompleteListener(UploadCompleteListener completeListener) {
			this.completeListener = completeListener;
		}

		@Override
		public void run() {
			long startTime = System.currentTimeMillis(); // 补发开始时间

			// 当前补发结果： -1表示还未发送，0表示发送失败，1表示发送成功
			int currentResult = -1;
			UploadPackage onePackage = null; // 包对象
			final PreferenceStore pvPrefsStore = storageHub
					.getPreferenceStore(); // 应用级别配置文件(pv的key值)
			// The one-minute limit is checked only at the top of each pass, so a post or wait
			// already begun can run past it.
			while ((System.currentTimeMillis() - startTime) <= 60 * 1000
					&& recordUploader != null) { // 以补发开始时间为基准持续一分钟进行补发
				// A new package is fetched only when none is pending, so a package whose upload
				// failed is retried after the wait.
				if (onePackage == null) {
					onePackage = recordUploader.fetchPackage(true,
							getHandlerKeys(storageHub));
				}

				// No package means nothing is left to send.
				if (onePackage == null) {
					break;
				}

				final byte[] msg = onePackage.getData();
				// Empty package data skips the post but still falls through to the wait, and the
				// same package is retried.
				if (msg != null && msg.length > 0) {
					if (logEnabled) {
						Log.i("BackgroundUpload", logTag + "UploadSize-->"
								+ msg.length);
						List<String> keys = onePackage.getHandlers();
						if (keys != null) {
							for (String key : keys) {
								Logger.log(2, "BackgroundUpload", "Upload:" + key);
							}
						}
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("resources", msg);
					byte[] result = HttpClient.post(2, url, params);
					// A null or empty reply counts as a failure and leads to the wait.
					if (result != null && result.length > 0) {
						String strResult = null;
						try {
							strResult = new String(result, 0, result.length,
									"UTF-8");
							if (logEnabled) {
								Log.i("BackgroundUpload", logTag + strResult);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// strResult is still null if decoding failed, and it is passed to the
						// validator as is.
						if (ResponseValidator.isValid(strResult)) { // 成功
							// The handler keys are read before the package is released.
							List<String> keys = onePackage.getHandlers();
							// 补发成功，可以对 包对象进行 释放
							recordUploader.releasePackage(onePackage);
							if (logEnabled) {
								Log.i("BackgroundUpload", logTag
										+ "ReleaseRecordPackage");
							}
							if (pvPrefsStore != null && keys != null
									&& keys.size() > 0) {
								// Reloading first means the keys are removed from the current
								// contents of the store.
								pvPrefsStore.reload(); // Update local data
								for (String key : keys) {
									pvPrefsStore.remove(key);
								}
								pvPrefsStore.commit();
							}

							currentResult = 1; // 成功

							// Clearing the package and continuing skips the wait, so the next
							// package is fetched at once and retryDelay is unchanged.
							onePackage = null;
							continue;
						} else { // 失败
							if (currentResult == 1 || currentResult == -1) {
								currentResult = 0; // 失败
							}
						}
					}
				}

				try {
					sleep(retryDelay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				if (retryDelay > 2000) {
					break;
				}

				retryDelay *= 2;
			}

			// 释放pvPrfsStore
			if (pvPrefsStore != null) {
				// The whole pv store is cleared after the loop, whether or not the uploads
				// succeeded.
				pvPrefsStore.clear();
				pvPrefsStore.commit();
			}

			// 释放预设参数配置
			final PreferenceStore prefence = storageHub
					.getCommonPreferenceStore();
			if (prefence != null) {
				// Resets the ISYRunning flag in the common store; this class only writes it.
				prefence.putLong("ISYRunning", 0);
				prefence.commit();
				Logger.log(2, "BackgroundUpload", "set ISYRunning=0l");
			}

			// 释放storageHub
			storageHub.release();
			storageHub = null;

			if (completeListener != null) {
				// Removes the lock before the service is stopped.
				completeListener.onUploadComplete();
			}

			stopService();
		}
	}

	/**
	 * 启动补发
	 */
	void startUpload(Intent intent) {
		// Both extras are required; a sticky restart with a null intent stops the service here.
		if (intent == null || !intent.hasExtra("url")
				|| !intent.hasExtra("resourceIdentifier")) {
			stopService();
			return;
		}

		boolean delay = false;
		if (intent != null && intent.hasExtra("logSwitch")) {
			logEnabled = intent.getBooleanExtra("logSwitch", false);
		}
		// 强制打开调试模式，补发日志需要输出
		if (intent != null && intent.hasExtra("isDev")
				&& intent.getBooleanExtra("isDev", false)) {
			Logger.setDevMode(true);
		}

		// Only the presence of the "delay" extra counts, not its value.
		if (intent != null && intent.hasExtra("delay")) { // 需要延迟补发
			delay = true;
		}

		// 获取发送post的uri
		String urlS = intent.getStringExtra("url");
		// 获取应用本地配置文件标识
		String resId = intent.getStringExtra("resourceIdentifier");
		if (!StringUtils.isEmpty(resId)) {
			logTag = "TBSEngine(" + resId + "):";
		}
		if (logEnabled) {
			Log.i("BackgroundUpload", logTag + "ResourceIdentifier-->" + resId);
		}

		if (StringUtils.isEmpty(urlS)) {
			stopService();
			return;
		}

		String key = "Lock_" + resId;
		boolean startUpload = true;
		// Locking the shared table makes the check and the put a single step for concurrent
		// starts.
		synchronized (uploadLocks) {
			if (uploadLocks.containsKey(key)) {
				UploadLock lock = uploadLocks.get(key);
				if (lock != null) {
					long currentTime = System.currentTimeMillis();
					// For example, a lock taken at t blocks a start at t+120000 ms (under 180000),
					// while a start at t+200000 ms removes the stale lock and proceeds.
					if ((currentTime - lock.getTime()) < 3 * 60 * 1000) {
						startUpload = false;
					} else if ((currentTime - lock.getTime()) >= 3 * 60 * 1000) {
						uploadLocks.remove(key);
					}
				}
			}
			if (startUpload) {
				if (logEnabled) {
					Log.i("BackgroundUpload", logTag + "StartUploadThread");
				}
				lockKey = key;
				// Only the time of the lock is read here.
				UploadLock downUploadLock = new UploadLock("",
						System.currentTimeMillis());
				uploadLocks.put(key, downUploadLock);
				uploadThread = new UploadThread(urlS, resId, delay);
				uploadThread.setCompleteListener(this);
				// As a daemon, the thread does not keep the VM alive on its own.
				uploadThread.setDaemon(true);
				uploadThread.start();
				// Returning skips the stopService call below; the thread stops the service when it
				// finishes.
				return;
			} else if (logEnabled) {
				Log.i("BackgroundUpload",
						logTag
								+ "Within three minutes,you can not start the background service multiple times for the same resource identification upload.");
			}
		}

		stopService();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		startUpload(intent);
	}

	@Override
	@SuppressLint("Override")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Because this override does not call super, the platform's default routing to onStart
		// does not happen, so each start command runs startUpload once.
		startUpload(intent);
		return START_STICKY;
	}

	@Override
	public void onUploadComplete() {
		// Runs on the upload thread; it has no effect when this instance never took a lock.
		if (!StringUtils.isEmpty(lockKey) && uploadLocks.containsKey(lockKey)) {
			uploadLocks.remove(lockKey);
			if (logEnabled) {
				Log.i("BackgroundUpload", logTag + "Remove Background Upload Lock:"
						+ lockKey);
			}
		}
	}
}
