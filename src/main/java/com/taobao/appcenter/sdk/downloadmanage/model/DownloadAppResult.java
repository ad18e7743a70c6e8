/*
 * Holds a download app response together with an error code and message.
 */
package com.taobao.appcenter.sdk.downloadmanage.model;

import com.taobao.taoapp.api.Res_DownloadApp;

/**
 * 用于返回appinfo
 * 
 */
public class DownloadAppResult {

	public Res_DownloadApp downloadApp;
	public int errorCode;
	public String errorMessage;

	public DownloadAppResult() {
	}

}
