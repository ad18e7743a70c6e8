/*
 * Checks whether a web app package has a newer remote version and can download and install it.
 * checkUpdate saves the app, listener and mode, then runs a ConfigDownloader on the thread pool
 * with request id 6. callback parses that response, compares its version with the installed
 * container for the same host, and posts a message to a main-looper handler. handleMessage then
 * either calls the listener or calls update. update downloads with request id 7, and callback
 * writes that response to a temp zip and installs it. The app, listener and mode fields are shared
 * by every check.
 */
package android.taobao.windvane.app.update;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.app.AppContainer;
import android.taobao.windvane.app.ContainerManager;
import android.taobao.windvane.app.WebAppInfo;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.connect.WebListener;
import android.taobao.windvane.connect.api.ApiResponse;
import android.taobao.windvane.connect.api.ApiUrlManager;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.thread.WVThreadPool;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.TaoLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线包更新管理器.
 */
public class UpdateManager implements WebListener, Handler.Callback {

	private static final String TAG = "UpdateManager";

	/**
	 * These are the message codes that callback posts and handleMessage dispatches on.
	 */
	private final static int WHAT_CALL_LISTENER = 1;
	private final static int WHAT_DO_UPDAYE = 2;

	/**
	 * application.
	 */
	private Application mContext;

	/**
	 * Bound to the main looper, so listener calls and update() start on the main thread.
	 */
	private Handler mHandler;

	/**
	 * 更新事件回调(在主线程回调)
	 */
	private UpdateListener mListener;

	/**
	 * 是否只检查更新.
	 */
	private boolean onlyCheck;

	/**
	 * 当前更新应用程序信息.
	 */
	private WebAppInfo app;

	public UpdateManager(Context context) {
		mContext = (Application) context.getApplicationContext();
		// 采用主线程
		mHandler = new Handler(Looper.getMainLooper(), this);
	}

	/**
	 * 检查指定应用程序是否需要更新.
	 * 
	 * @param onlyCheck
	 *            是否只检查. <code>true</code> 检查; <code>false</code> 检查并下载
	 */
	public void checkUpdate(WebAppInfo app, boolean onlyCheck,
			UpdateListener listener) {
		// For a null app, the method returns without notifying the listener.
		if (null == app) {
			return;
		}
		// These fields are overwritten on each call, so a second check that starts before the
		// first response arrives replaces the first check's listener and mode.
		this.app = app;
		this.mListener = listener;
		this.onlyCheck = onlyCheck;

		// Request id 6 tells callback to treat the response as a version check.
		WVThreadPool.getInstance().execute(
				new ConfigDownloader(ApiUrlManager.getAppUrl(app), this, 6));
	}

	/**
	 * 无条件更新
	 */
	public void update(String updateUrl) {
		if (TaoLog.getLogStatus()) {
			TaoLog.d(TAG, "update: updateUrl=" + updateUrl);
		}
		// Request id 7 tells callback to write the bytes out and install them with no version
		// comparison.
		WVThreadPool.getInstance().execute(
				new ConfigDownloader(updateUrl, UpdateManager.this, 7));
	}

	/**
	 * 下载相关资源(通过this回调)
	 */
	@Override
	public void callback(byte[] data, Map<String, String> headers, int requestId) {
		// An empty or null response is only logged, and no listener call or message follows.
		if (data == null || data.length == 0) {
			TaoLog.w(TAG, "callback: update fail data is null. ");
			return;
		}

		// 检查
		if (6 == requestId) {
			// 应用程序更新检查
			String content = null;
			try {
				content = new String(data, "utf-8");
				if (TaoLog.getLogStatus()) {
					TaoLog.d(TAG, "callback: update check. content=" + content
							+ ";token=" + requestId);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// If parsing fails, remoteApp stays null and nothing happens.
			AppContainer remoteApp = null;
			try {
				remoteApp = parse(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (remoteApp != null) {

				AppContainer localApp = ContainerManager.getInstance()
						.getApps().get(remoteApp.getHost());

				// An update is needed when no container is installed for the host, or when
				// compareVer(local, remote) is negative. For equal or newer local versions, no
				// message is sent and the listener is not called.
				if (localApp == null
						|| CommonUtils.compareVer(localApp.getVersion(),
								remoteApp.getVersion()) < 0) {
					// 需要更新
					Message msg = Message.obtain();
					// When onlyCheck is set, the listener gets the remote info. Otherwise the
					// download URL is posted and passed to update().
					if (onlyCheck) {
						/* 回调.不安装 */
						msg.what = WHAT_CALL_LISTENER;
						msg.obj = remoteApp;
					} else {
						/* 安装 */
						msg.what = WHAT_DO_UPDAYE;
						msg.obj = remoteApp.getDownloadUrl();
					}
					// This hands the result from the downloader's thread to the main thread.
					mHandler.sendMessage(msg);
				}
			}

		} else if (7 == requestId) {
			// 更新
			if (TaoLog.getLogStatus()) {
				TaoLog.d(TAG, "callback: update do. token=" + requestId);
			}

			ByteArrayInputStream bis = new ByteArrayInputStream(data);

			// The temp name uses the current time in milliseconds with a .zip suffix in the app
			// cache directory.
			File tmpFile = new File(mContext.getCacheDir().getAbsolutePath()
					+ File.separator + System.currentTimeMillis() + ".zip");

			// 写入文件
			FileManager.copyFile(bis, tmpFile);

			// 安装
			ContainerManager.getInstance().install(tmpFile, 1);

			// The zip is deleted once install returns, and the result of delete is not checked.
			tmpFile.delete();
		}
	}

	/**
	 * 解析请求返回的结果
	 * 
	 * @param content
	 *            后台返回的结果.
	 * @return 解析的应用程序信息 or null
	 * @throws JSONException
	 *             解析异常
	 */
	private AppContainer parse(String content) throws JSONException {
		AppContainer app = null;

		JSONObject data = null;

		if (content != null) {

			ApiResponse apiResult = new ApiResponse();
			// WVServerConfig.CDN picks the parser. If the chosen parse does not succeed, data
			// stays null and the method returns null.
			if (WVServerConfig.CDN && apiResult.parseJsonResult(content).success) {
				// CDN case
				data = apiResult.data;
			} else if (!WVServerConfig.CDN && apiResult.parseResult(content).success) {
				// MTOP case
				data = apiResult.data;

			}

			if (data != null) {
				// The data object is turned back into a JSON string for getConf.
				app = ContainerManager.getInstance().getConf(data.toString());
			}
		}

		return app;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// An unknown message code returns false.
		boolean handled = false;
		switch (msg.what) {

		case WHAT_CALL_LISTENER:
			if (mListener != null) {
				mListener.onUpdate(app, (WebAppInfo) msg.obj);
			}

			handled = true;
			break;

		case WHAT_DO_UPDAYE:
			// This runs on the main thread but only queues the download on the thread pool.
			update((String) msg.obj);
			handled = true;
			break;
		}

		return handled;
	}

}
