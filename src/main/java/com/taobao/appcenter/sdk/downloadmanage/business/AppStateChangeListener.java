package com.taobao.appcenter.sdk.downloadmanage.business;

/**
 * Callback that receives an app's new status together with an error code and message, keyed by
 * apkId.
 */
public interface AppStateChangeListener {
	public void onStatusChange(long apkId, int status, int errorCode, String errorMsg);
}
