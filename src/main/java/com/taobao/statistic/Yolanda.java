/*
 * Android service that, when started with a filename and a startservicemode extra, initializes the
 * native layer once and then either starts uploading at once or, in mode 1, waits for a network
 * timestamp. The timestamp callback doMore stamps each buffered trace, writes the session and
 * traces, flushes and starts the upload thread. Failed guards and the end of the upload thread all
 * go through _stopService.
 */
package com.taobao.statistic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.statistic.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Yolanda extends Service implements NetworkTimestamp.NetworkTimestampArriveNotify {

	/**
	 * Equals the platform's sticky mode, so the system may restart the service with a null intent,
	 * which handleCommand turns into a stop.
	 */
	private final int START_STICKY = 1;
	private UploadThread uploadThread = null;
	private boolean loadLibrary = false;
	/**
	 * Set by handleCommand; doMore reads its session and trace extras later, so it must be set
	 * first.
	 */
	private Intent intent = null;

	@Override
	public void onCreate() {
		super.onCreate();

		ECLog.setLogSwitch(true);
		ECLog.setDebug(true);
		ECLog.i("UploadService", "In");
	}

	@Override
	public void onDestroy() {
		ECLog.i("UploadService", "Destroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		this.intent = intent;
		ECLog.i("UploadService", "OnBind!");
		return null;
	}

	/**
	 * Signals the timestamp sync thread to exit and uninitializes the native layer before stopping
	 * the service.
	 */
	private void _stopService() {
		NetworkTimestamp.getInstance().setSyncTimestampThreadExitFlag(true);
		ECLog.i("UploadThread", "_stopService");
		
		NDKIIPLayer.Uninit();
		ECLog.i("UploadService", "Uninit NDKTBSEngine.");
		
		stopSelf();		// Stop self
		ECLog.i("UploadService", "StopSelf!");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		ECLog.i("UploadService", "onStart!");
		this.handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ECLog.i("UploadService", "onStartCommand!");
		this.handleCommand(intent);
		return START_STICKY;
	}

	void handleCommand(Intent intent) {
		ECLog.i("UploadService", "HandleCommand!");
		
		this.intent = intent;

		if (intent == null || !intent.hasExtra("filename")) {
			ECLog.i("handleCommand", "No filename Intent key.");
			_stopService();
			return;
		}

		String strFileNam = intent.getStringExtra("filename");
		if (StringUtils.isEmpty(strFileNam)) {
			ECLog.i("handleCommand", "Filename is null.");
			_stopService();
			return;
		}

		if (!intent.hasExtra("startservicemode")) {
			_stopService();
			return;
		}

		// Load library.
		if (!loadLibrary) {
			// Only the first successful load passes a filename to native Init; later commands
			// reuse that setup.
			if (NDKIIPLayer.java_side_init(this)) {
				NDKIIPLayer.Init(2048L, 10240L, this.getPackageName(), strFileNam);
				ECLog.i("UploadService", "Load library Success!");
				loadLibrary = true;
			}
		}

		if (loadLibrary == false) {
			_stopService();
			return;
		}

		// Start upload thread
		int iMode = intent.getIntExtra("startservicemode", 0);
		ECLog.i("UploadService", "StartServiceMode = " + iMode);
		// Any mode other than 1 uploads at once; mode 1 defers the work to doMore.
		if (iMode == 1) { 
			NetworkTimestamp.getInstance().setListen(this);
			NetworkTimestamp.getInstance().syncTimestamp();
			ECLog.i("UploadService", "syncTImestamp");
		} else {
			_startUploadThread();
		}
	}

	private void _startUploadThread() {
		uploadThread = new UploadThread();
		uploadThread.setDaemon(true);
		uploadThread.start();
		
		ECLog.i("UploadService", "Start upload thread.");
	}

	/**
	 * Needs a non-empty sessionstring and a tracesbuffer extra on the saved intent; without them
	 * the service stops.
	 */
	@Override
	public void doMore() {
	
		ECLog.i("UploadService", "DoMode!");
		String sessionstring = intent.getStringExtra("sessionstring");

		if (!StringUtils.isEmpty(sessionstring)) {
			ECLog.i("UploadService", "Has Session String!");

			ArrayList<String> tracesbuffer = intent.getStringArrayListExtra("tracesbuffer");

			if (tracesbuffer != null) {
				
				ECLog.i("UploadService", "Has traces buffer!");
				
				try {
					WriteDataHelper.getInstance().writeSession(sessionstring.getBytes("UTF-8"), false);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				ECLog.i("Traces count", "" + tracesbuffer.size());
				for (String _trace : tracesbuffer) {
					if (!StringUtils.isEmpty(_trace)) {
						String _timestamp = NetworkTimestamp.getInstance().getStringTime();
						long _lTimestamp = NetworkTimestamp.getInstance().getLongTime();
						// Traces are dropped, not retried, while the synced time is not above this
						// threshold or its text is empty.
						if (_lTimestamp > 1322100238899L && !StringUtils.isEmpty(_timestamp)) {
							StringBuilder sb = new StringBuilder(200);
							sb.append(_timestamp).append("||").append(_lTimestamp).append("||").append(_trace);

							String traceContent = sb.toString();
							ECLog.v("TraceContent", traceContent);

							byte[] btrace = null;

							// A "||1||" anywhere in the joined text, trace included, selects type
							// 1; otherwise -1.
							if (traceContent.contains("||1||")) {
								btrace = Tracer.getTraceBytes(1, traceContent);
							} else {
								btrace = Tracer.getTraceBytes(-1, traceContent);
							}

							if (btrace != null) {
								WriteDataHelper.getInstance().writeTrace(btrace);
							}
						}
					} else {
						ECLog.v("TraceContent", "Empty");
					}
				}

				tracesbuffer.clear();

				WriteDataHelper.getInstance().flush(true);
				ECLog.i("UploadService", "Flush");

				this._startUploadThread();

				return;
			}
		}

		_stopService();
	}
	
	/**
	 * Upload attempts are separated by doubling sleeps of 3000, 6000, 12000 and 24000 ms, so there
	 * are at most four attempts; success or timeout both stop the service.
	 */
	private class UploadThread extends Thread {
		private int SLEEP_TIME = 3000;
		private final static int MAX_PER_SLEEP_TIME = 12000;

		@Override
		public void run() {
			while (true) {
				ECLog.i("UploadThread", "Run");
				if (UploadTrace.getInstance().upload(true)) {
					ECLog.i("UploadService", "Upload Success");
					break;
				}
				try {
					ECLog.i("UploadService", "Sleep " + SLEEP_TIME);
					sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked after sleeping, so the 24000 ms wait runs before giving up.
				if (SLEEP_TIME > MAX_PER_SLEEP_TIME) {
					ECLog.i("UploadThread", "Timeout");
					break;
				} else {
					SLEEP_TIME *= 2;
				}
			}
			_stopService();
		}
	}
}
