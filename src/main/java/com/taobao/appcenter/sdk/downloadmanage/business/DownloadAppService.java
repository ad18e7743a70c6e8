/*
 * Unbound Android service that turns start intents into download requests. On each start it either
 * stops itself, when the stopService extra is true, or passes the apkId (default 0) and the
 * force-without-login flag to DownloadAppBusiness.doStartDownload.
 */
package com.taobao.appcenter.sdk.downloadmanage.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.appcenter.sdk.log.TaoAppLog;

public class DownloadAppService extends Service {
	
	public static final String TAG = "DownloadAppService";
	public static final String APK_ID_PARAM = "apkId";
	public static final String IS_FORCE_DOWNLOAD_WITH_OUT_LOGIN_PARAM = "isForceDownloadWithoutLogin";
	public static final String STOP_SERVICE = "stopService";
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}
	@Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
		TaoAppLog.Logi(TAG, "onStartCommand");
		handleStart(intent);
		// START_STICKY lets the system restart the service after it is killed, possibly with a
		// null intent, which handleStart ignores.
		return Service.START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		TaoAppLog.Logi(TAG, "onStart");
		handleStart(intent);
	}
	
	
	private void handleStart(Intent intent){
		if(intent != null){
			boolean isStop = intent.getBooleanExtra(STOP_SERVICE, false);
			if (isStop) {
				stopSelf();
			}else {
				long apkId = intent.getLongExtra(APK_ID_PARAM, 0);
				boolean isForceDownloadWithoutLogin = intent.getBooleanExtra(IS_FORCE_DOWNLOAD_WITH_OUT_LOGIN_PARAM, false);
				DownloadAppBusiness.getInstance().doStartDownload(apkId, isForceDownloadWithoutLogin);
			}
		}
	}

	@Override
	public void onDestroy() {
		TaoAppLog.Logi(TAG, "onDestroy");
		super.onDestroy();
	}
	

	
}
