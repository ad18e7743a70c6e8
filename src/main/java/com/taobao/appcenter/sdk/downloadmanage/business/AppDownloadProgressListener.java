package com.taobao.appcenter.sdk.downloadmanage.business;

/**
 * Callback that receives the download progress of the app identified by apkId.
 */
public interface AppDownloadProgressListener {
	public void onProgress(long apkId, int progress);
}
