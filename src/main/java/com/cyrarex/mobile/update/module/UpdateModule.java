/*
 * Drives the app's self-update: doNeedUpdateFlow picks a download directory, then either reuses an
 * already downloaded APK whose MD5 matches or shows a dialog offering a normal download or a
 * helper-app download. The normal path registers a cancel receiver and starts GetDataSource on a
 * daemon thread. That thread streams the file, refreshes a progress notification and posts
 * UPDATEAPK messages to the Handler built in the constructor. handleMessage then unregisters the
 * receiver and either prompts installation or deletes the file and reports failure. apkPathAndName
 * and the static mApkFileName are state shared by the UI side and the download thread.
 */
package com.cyrarex.mobile.update.module;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.cyrarex.constant.Constants;
import com.cyrarex.mobile.common.result.UpdateResult;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.jfbtaskcenter.util.AppInstalledUtil;
import com.cyrarex.mobile.update.uicomponent.UpdateTipsDialog;
import com.cyrarex.mobile.update.util.UpdateNotifyUtil;
import com.cyrarex.mobile.util.MemoryMgr;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateModule implements Handler.Callback {

	/**
	 * Config-center key whose JSON value isHighSpeed parses for global_forbidden and a
	 * comma-separated black_list of ttids.
	 */
	private static final String CONFIG_NAME = "high_speed_black_list";
	/**
	 * One notification id is reused for the start, progress and finish notifications, so each
	 * cancel(NOTIFY_ID) removes whichever one is showing.
	 */
	private static final int NOTIFY_ID = 10000;

	/**
	 * Carried in Message.arg1 of an UPDATEAPK message to tell handleMessage whether the download
	 * succeeded or failed.
	 */
	private static final int MSG_DOWNLOAD_SUCCESS = 200000;
	private static final int MSG_DOWNLOAD_ERROR = 500000;
	/**
	 * Values of Message.what; UPDATEPRESENT is posted after each written chunk while not
	 * cancelled, but handleMessage has no case for it.
	 */
	private static final int UPDATEAPK = 1;
	private static final int UPDATEPRESENT = 2;

	private static final String HAS_TB_HELPER_MSG = "使用高速升级，省流量，还能得10个集分宝哦";

	private static final String HAS_NOT_TB_HELPER_MSG = "建议安装淘宝手机助手，进行高速升级，安全省流量，每次升级都送10个集分宝";

	private static final String NOT_WIFI_TB_HELPER = "检查到您当前不在WIFI网络下，下载【淘宝手机助手】需要消耗约4M流量，是否继续下载";

	private static final String NOT_WIFI_ETAO = "检查到您当前不在WIFI网络下，下载【一淘】需要消耗约8M流量，是否继续下载";

	private static final String DOWN_LOAD_START = "一淘客户端已转入后台下载，请稍候";
	// 升级的Code
	public static final int UPDATECODE_ERROR_URL = -10;
	private static final String MSG_ERROR_URL = "错误的下载地址";

	/**
	 * Milliseconds; applied only as the connect timeout, not to reads.
	 */
	public static final int TIMEOUT = 5000; // 连接超时

	/**
	 * Static, so the file name chosen by the last doNeedUpdateFlow call is shared by every
	 * instance and by buildApkFile.
	 */
	private static String mApkFileName = "";

	Notification notification = null;
	NotificationManager notifyManager = null;
	Thread thread_GetData = null;
	/**
	 * Volatile because the cancel receiver clears it while the download thread polls it between
	 * reads.
	 */
	volatile boolean canDownloadApk = true;
	private Handler handler = null;
	private UpdateResult updateResult;
	private boolean isRunDownloadApk = false;// 是否在下载下载中,true正在下载，false表示取消下载
	private int updatePercent = 0;// 下载进度提示
	private String currentTempFilePath = "";// 当前文件存放地址--SD卡
	private String currentTempFilePath_V2 = "";// 当前文件存放地址--手机
	private Activity context = null;
	private String message = "";
	private String apkPathAndName = "";
	private String apkPathAndName_V2 = "";// 手机的地址
	private String blackListConfig = "";
	/**
	 * The receiver and the context it was registered on are kept together, so unregistration uses
	 * that same context even after setContext swaps the activity.
	 */
	private MyReciver cancelReceiver = null;
	private Context cancelReceiverContext = null;

	public static final String TB_APP_HELPER_PACKAGE_NAME = "com.taobao.appcenter";
	public static final int TB_APP_VERSION_CODE = 1307;

	public UpdateModule(Activity context) {
		// Handler(this) binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one; download results are delivered there.
		handler = new Handler(this);
		this.context = context;
		notification = new Notification();
		notification.icon = R.drawable.icon; // information icon
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		blackListConfig = ConfigCenterModule.getInstance().getConfig(
				CONFIG_NAME);
	}

	private static String getDownLoadApkName(String downLoadUrl) {
		String urls[] = downLoadUrl.split("/");
		return urls[urls.length - 1];
	}

	private static String buildApkFile(UpdateResult result) {

		if (TextUtils.isEmpty(mApkFileName)) {
			String version = result.getVersion();
			String name = result.getName();
			mApkFileName = name + "@etao4android_" + version + ".apk";
		}

		return mApkFileName;
	}

	/**
	 * Memory-maps the whole file and hashes it; any exception, such as a missing file, yields
	 * null. BigInteger drops leading zero nibbles, so a digest starting with 0x0a gives 31 hex
	 * characters; callers compare with contains, which still matches the shorter string.
	 */
	public static String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			BigInteger bi = new BigInteger(1, md5.digest());
			value = bi.toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	/**
	 * Re-reads the black list config so later isHighSpeed calls see its current value.
	 */
	public void getBlackList() {
		blackListConfig = ConfigCenterModule.getInstance().getConfig(
				CONFIG_NAME);
	}

	/**
	 * Prefers external storage when it is mounted and has more space than the reported size. It
	 * sets the internal path only if internal space also suffices, and with neither it shows the
	 * out-of-space toast and stops. Without an SD directory, apkPathAndName is the bare file name,
	 * which GetDataSource replaces on a FileNotFoundException.
	 */
	public void doNeedUpdateFlow(Activity context, UpdateResult result) {
		updateResult = result;
		String downLoadUrl = result.getUrl();
		mApkFileName = getDownLoadApkName(downLoadUrl);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& (MemoryMgr.getAvailableExternalMemorySize() > NumberUtil
						.toLong(updateResult.getSize(), 0))) {
			// SD卡可用且空间足够
			currentTempFilePath = Environment.getExternalStorageDirectory()
					+ "/";
		}
		if (MemoryMgr.getAvailableInternalMemorySize() < NumberUtil.toLong(
				updateResult.getSize(), 0)) {
			if (TextUtils.isEmpty(currentTempFilePath)) {
				showErrorMessage("抱歉，您的手机存储空间不够，请清理存储空间后重新下载！");
				return;
			}
		} else {
			currentTempFilePath_V2 = context.getFilesDir() + "/";
		}
		apkPathAndName = currentTempFilePath + mApkFileName;
		apkPathAndName_V2 = currentTempFilePath_V2 + mApkFileName;
		EtaoLog.d("apkPathAndName", apkPathAndName);
		File fileSD = new File(apkPathAndName);
		File fileInner = new File(apkPathAndName_V2);
		// The SD copy is checked first; the internal copy becomes apkPathAndName only when no SD
		// copy exists, so install and delete act on the file that was found.
		if (fileSD.isFile() && fileSD.exists()) {
			if (isApkExists(result, fileSD)) {
				notifyApkAlreadyHava();
			} else {
				showUpdateDialog(context, result);
			}
		} else if (fileInner.isFile() && fileInner.exists()) {
			apkPathAndName = apkPathAndName_V2;
			if (isApkExists(result, fileInner)) {
				notifyApkAlreadyHava();
			} else {
				showUpdateDialog(context, result);
			}
		} else {
			showUpdateDialog(context, result);
		}
	}

	/**
	 * The expected MD5 string only has to contain the file's hash. A mismatch deletes the file at
	 * apkPathAndName, while an unreadable file (null hash) returns false and is left in place.
	 */
	private boolean isApkExists(UpdateResult result, File apkFile) {
		boolean exists = false;// 是否已经存在安装包
		String md5Str = result.getMd5();
		String apkMd5Str = getMd5ByFile(apkFile);
		if (!TextUtils.isEmpty(apkMd5Str)) {
			if (md5Str.contains(apkMd5Str)) {
				exists = true;
			} else {
				deleteApkFile();
			}
		}
		return exists;
	}

	private void notifyApkAlreadyHava() {
		notifyManager.cancel(NOTIFY_ID);
		openApk(true);
	}

	/**
	 * Cancels any earlier notification first. Only the high-speed variant passes a listener in the
	 * last argument slot; the other passes null there.
	 */
	private void showUpdateDialog(Activity context, UpdateResult updateResult) {
		notifyManager.cancel(NOTIFY_ID);
		boolean needHighSpeed = isHighSpeed();
		UpdateTipsDialog dialog;
		if (needHighSpeed) {
			String tipsMsg;
			if (hasTBHelper()) {
				tipsMsg = HAS_TB_HELPER_MSG;
			} else {
				tipsMsg = HAS_NOT_TB_HELPER_MSG;
			}
			dialog = new UpdateTipsDialog(context, tipsMsg,
					updateResult.getVersion(), updateResult.getInfo(),
					needHighSpeed, new DialogClickOListener(needHighSpeed),
					new DialogClickOListener(needHighSpeed));
		} else {
			dialog = new UpdateTipsDialog(context, "20个集分宝包",
					updateResult.getVersion(), updateResult.getInfo(),
					needHighSpeed, new DialogClickOListener(needHighSpeed),
					null);
		}
		dialog.show();
	}

	/**
	 * Asks AppInstalledUtil about the helper package together with TB_APP_VERSION_CODE.
	 */
	private boolean hasTBHelper() {
		return AppInstalledUtil.hasInstalledApp(TB_APP_HELPER_PACKAGE_NAME,
				TB_APP_VERSION_CODE);
	}

	/**
	 * 判断是否使用 淘宝手机助手升级
	 * 
	 * @return true: 使用 淘宝手机助手升级 false: 使用一淘 自己的升级流程
	 */
	private boolean isHighSpeed() {
		// Defaults to the high-speed route, and an empty config or unparsable JSON keeps it true.
		// global_forbidden disables it for everyone; otherwise it is disabled only when this
		// build's ttid exactly equals one entry, e.g. black_list "a,b" with ttid b. With "a, b"
		// the entry is " b", which does not match.
		boolean isHigh = true;

		if (!TextUtils.isEmpty(blackListConfig)) {
			try {
				final JSONObject jsObj = new JSONObject(blackListConfig);
				if (jsObj != null) {
					boolean globalForbidden = jsObj
							.optBoolean("global_forbidden");
					if (!globalForbidden) {
						String[] array = jsObj.optString("black_list").split(
								",");
						for (String ttid : array) {
							if (TaoApplication.ttid.equals(ttid)) {
								isHigh = false;
								break;
							}
						}
					} else {
						isHigh = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isHigh;
	}

	/**
	 * Logs the choice, then on non-Wi-Fi asks for confirmation with a size warning chosen by
	 * whether the helper app is installed; on Wi-Fi it hands off at once.
	 */
	private void doHighSpeedUpdateFlow() {
		TBS.Ext.commitEvent(19999, "AutoUpdate", "high");
		String netWorkTips;
		if (!hasTBHelper()) {
			netWorkTips = NOT_WIFI_TB_HELPER;
		} else {
			netWorkTips = NOT_WIFI_ETAO;
		}
		if (!NetWorkUtil.isWifi()) {
			CommonAlertDialog tbHelper2GDialog = new CommonAlertDialog(context,
					"更新提示", netWorkTips, "立即下载", "取消下载",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tbHelperDownload();
						}
					});
			tbHelper2GDialog.show();
		} else {
			tbHelperDownload();
		}

	}

	/**
	 * 调用淘宝手机助手下载apk
	 */
	private void tbHelperDownload() {
		// Hands the download to the app center SDK using the application context rather than the
		// activity.
		AppCenterSdk.create((android.app.Application) TaoApplication.context, "etaoSDK", 2);
	}

	/**
	 * Every result message uses what = UPDATEAPK and puts the outcome code in arg1.
	 */
	private Message buildMessage(int result) {
		Message msg = Message.obtain();
		msg.what = UPDATEAPK;
		msg.obj = message;
		msg.arg1 = result;
		return msg;
	}

	private void showErrorMessage(String message) {
		Toast toast = Toast.makeText(TaoApplication.context, message,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Mirrors the high-speed flow: asks before downloading on mobile data, otherwise starts
	 * immediately.
	 */
	private void doNormalUpdateFlow() {
		if (!NetWorkUtil.isWifi()) {
			CommonAlertDialog etaoDailog = new CommonAlertDialog(context,
					"更新提示", NOT_WIFI_ETAO, "立即下载", "取消下载",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doNormalUpdate();
						}
					});
			etaoDailog.show();
		} else {
			doNormalUpdate();
		}
	}

	private void doNormalUpdate() {
		try {
			showErrorMessage(DOWN_LOAD_START);
			UpdateNotifyUtil.buildDownLoadStartNofity(context, notification);
			notifyManager.notify(NOTIFY_ID, notification);
			// 注册广播接收者
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.taobao.etao.cancelDownloadApk");
			// Any receiver from an earlier download is unregistered first, so only one listens for
			// the cancel action at a time.
			unregisterCancelReceiver();
			cancelReceiver = new MyReciver();
			cancelReceiverContext = context;
			context.registerReceiver(cancelReceiver, filter);
			thread_GetData = new Thread(new GetDataSource(updateResult));
			// Daemon, so a running download does not by itself keep the JVM alive.
			thread_GetData.setDaemon(true);
			thread_GetData.start();
		} catch (Exception e) {
			// Any failure during setup cancels the start notification and removes a partial file.
			showErrorMessage("下载失败");
			notifyManager.cancel(NOTIFY_ID);
			deleteApkFile();
			e.printStackTrace();
		}

	}

	/**
	 * IllegalArgumentException means the receiver was already unregistered; the fields are cleared
	 * either way, so later calls do nothing.
	 */
	private void unregisterCancelReceiver() {
		if (cancelReceiver != null) {
			try {
				cancelReceiverContext.unregisterReceiver(cancelReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			cancelReceiver = null;
			cancelReceiverContext = null;
		}
	}

	/**
	 * Only the current apkPathAndName is removed; a copy at the other storage location is
	 * untouched.
	 */
	private void deleteApkFile() {
		File myFile = new File(apkPathAndName);
		if (myFile.exists()) {
			myFile.delete();
		}
	}

	/**
	 * 进行UI处理
	 * 
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	public boolean handleMessage(Message msg) {
		// Runs on the Handler's thread. Both cases drop the cancel receiver; returning false lets
		// the Handler's own handleMessage run as well.
		switch (msg.what) {
		case UPDATECODE_ERROR_URL:
			unregisterCancelReceiver();
			showErrorMessage(MSG_ERROR_URL);
			break;
		case UPDATEAPK:
			unregisterCancelReceiver();
			isRunDownloadApk = false;
			// Any other arg1 value only clears the running flag.
			if (msg.arg1 == MSG_DOWNLOAD_SUCCESS) {
				notifyManager.cancel(NOTIFY_ID);
				notifyDownLoadFinished();
				openApk(false);
			} else if (msg.arg1 == MSG_DOWNLOAD_ERROR) {
				downLoadFail();
			}
			break;
		}
		return false;
	}

	/**
	 * Clears the notification, deletes the partial or mismatched file and shows the resource error
	 * text.
	 */
	private void downLoadFail() {
		notifyManager.cancel(NOTIFY_ID);
		deleteApkFile();
		showErrorMessage(context.getResources().getString(
				R.string.notice_errorupdate));
	}

	/**
	 * Launches the package installer through an ACTION_VIEW intent with the APK MIME type, then
	 * removes the notification.
	 */
	private void openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.fromFile(new File(path));
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
		notifyManager.cancel(NOTIFY_ID);
	}

	/**
	 * 打开APK
	 */
	private void openApk(boolean isAlreadyHava) {
		// Only the wording differs between a reused and a freshly downloaded APK; either way the
		// dialog's button installs apkPathAndName.
		String tips;
		if (isAlreadyHava) {
			tips = "您已下载过一淘新版本，请确认立即安装。";
		} else {
			tips = "您已成功下载一淘新版本，请确认立即安装。";
		}
		CommonAlertDialog alertDailog = new CommonAlertDialog(context, tips,
				new AlertDialogClickOListener());
		alertDailog.show();
	}

	/**
	 * 提示下载完成
	 */
	private void notifyDownLoadFinished() {
		// Replaces the progress notification under the same id with one built for the finished
		// file.
		Notification notification = UpdateNotifyUtil.buildDownLoadFinishNofity(
				context, apkPathAndName);
		notifyManager.notify(NOTIFY_ID, notification);
	}

	/**
	 * Later dialogs, intents and getFilesDir fallbacks use the new activity; a registered cancel
	 * receiver stays on its original context.
	 */
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * 获取数据
	 */
	public class GetDataSource implements Runnable {

		private UpdateResult result = null;

		public GetDataSource(UpdateResult result) {
			this.result = result;
		}

		/**
		 * Runs on the download thread; results reach the UI only through handler messages.
		 */
		public void run() {
			// Reset at the start so a cancel from an earlier download does not stop this one.
			canDownloadApk = true;// 下载开关
			if (!URLUtil.isNetworkUrl(result.getUrl())) {
				handler.sendEmptyMessage(UPDATECODE_ERROR_URL);
			} else {
				String updateUrl = result.getUrl();
				int apksize =0;
				int tempApkSize = 0;
				InputStream is = null;
				FileOutputStream fos = null;
				URLConnection conn = null;
				try {
					isRunDownloadApk = true;
					URL myURL = new URL(updateUrl);
					EtaoLog.i("Update", updateUrl);
					conn = myURL.openConnection();
					((HttpURLConnection) conn).setConnectTimeout(TIMEOUT);
					conn.connect();
					// getContentLength returns -1 when the server sends no length; the success
					// check below accepts that case.
					apksize = conn.getContentLength();
					is = conn.getInputStream();
					if (is == null) {
						throw new RuntimeException("stream is null");
					}
					// 定义temp file

					try {
						File myTempFile = new File(apkPathAndName);
						fos = new FileOutputStream(myTempFile);
					} catch (FileNotFoundException e) {
						// Fallback when the chosen path cannot be opened. If internal space is too
						// small, the thread stops without posting a result; otherwise
						// apkPathAndName switches to the app's files dir, so later install and
						// delete use it.
						if (MemoryMgr.getAvailableInternalMemorySize() < NumberUtil
								.toLong(updateResult.getSize(), 0)) {
							showErrorMessage("抱歉，您的手机存储空间不够，请清理存储空间后重新下载！");
							return;
						}
						apkPathAndName = context.getFilesDir() + "/"
								+ mApkFileName;
						File myTempFile = new File(apkPathAndName);
						fos = new FileOutputStream(myTempFile);
					}
					// About 400 KB per read; each chunk with data also rebuilds the progress
					// notification.
					byte buf[] = new byte[409200];
					boolean falg = true;
					do {
						// Checked before each read, so a cancel takes effect only after the
						// current chunk is written.
						if (!falg || !isRunDownloadApk || !canDownloadApk) {
							break;
						} else {
							int numread = is.read(buf);
							if (numread > 0) {
								fos.write(buf, 0, numread);
								tempApkSize += numread;
								updatePercent = Constants.percent(tempApkSize, apksize);
								if (canDownloadApk) {
									Intent intent = new Intent(
											"com.taobao.etao.cancelDownloadApk");
									UpdateNotifyUtil.buildDownLoadingNofity(
											context, notification,
											updatePercent, intent);
									notifyManager
											.notify(NOTIFY_ID, notification);
									handler.sendEmptyMessage(UPDATEPRESENT);
								}
							} else {
								break;
							}
						}
					} while (true);
					if (!isRunDownloadApk) {// 如果主动取消了下载。
						return;
					}
					// Mode 644 means owner read-write and everyone else read-only.
					Constants.chmod("644", apkPathAndName);
				} catch (Exception e) {
					// Any network or I/O failure posts an error, even one that happens after the
					// user cancelled.
					Message mg = buildMessage(MSG_DOWNLOAD_ERROR);
					handler.sendMessage(mg);
					return;
				} finally {
					// 关闭请求
					if (null != is) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (null != fos) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (null != conn) {
						((HttpURLConnection) conn).disconnect();
					}
				}
				// Success needs the byte count to match Content-Length (or no length given) and
				// the MD5 to match, e.g. 1,000,000 of 1,000,000 bytes with a matching hash. A
				// cancelled download arrives here with canDownloadApk false and posts nothing.
				if ((apksize < 0 || tempApkSize == apksize) && isDownloadedApkValid(result)) {// 下载成功
					Message mg = buildMessage(MSG_DOWNLOAD_SUCCESS);
					handler.sendMessage(mg);
				} else {// 下载过程中出的异常
					if (canDownloadApk) {
						Message mg = buildMessage(MSG_DOWNLOAD_ERROR);
						handler.sendMessage(mg);
					}
				}
			}
		}
	}

	/**
	 * Unlike isApkExists, an empty expected MD5 fails here, and a mismatch does not delete the
	 * file; downLoadFail does that after the error message.
	 */
	private boolean isDownloadedApkValid(UpdateResult result) {
		String md5Str = result.getMd5();
		String apkMd5Str = getMd5ByFile(new File(apkPathAndName));
		return !TextUtils.isEmpty(md5Str) && !TextUtils.isEmpty(apkMd5Str)
				&& md5Str.contains(apkMd5Str);
	}

	/**
	 * Only clears the flag; the download thread notices it before its next read and exits without
	 * posting a result.
	 */
	private class MyReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (thread_GetData != null) {
				canDownloadApk = false;// 下载开关关闭
				notifyManager.cancel(NOTIFY_ID);
			}
			unregisterCancelReceiver();
		}
	}

	class AlertDialogClickOListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				openFile(apkPathAndName);
			} catch (Exception e) {
				showErrorMessage("打开安装包失败");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Routes by the clicked view's id, so the same class serves whichever button fires it; unknown
	 * ids only log a decline event.
	 */
	class DialogClickOListener implements View.OnClickListener {

		private boolean isHighSpeed;

		public DialogClickOListener(boolean isHighSpeed) {
			this.isHighSpeed = isHighSpeed;
		}

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.update_left_button:
				doNormalUpdateFlow();
				break;
			case R.id.update_right_button:
				doHighSpeedUpdateFlow();
				break;
			default:
				TBS.Ext.commitEvent(19999, "AutoUpdate", "no");
				break;
			}
		}

	}

}
