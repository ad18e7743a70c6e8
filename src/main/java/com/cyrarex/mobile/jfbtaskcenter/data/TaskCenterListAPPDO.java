/*
 * Holds one app entry from the task-center list, adding display fields such as the formatted size,
 * download count, version name and a jifenbao amount to the fields inherited from
 * TaskCenterAppBaseDO.
 */
package com.cyrarex.mobile.jfbtaskcenter.data;

public class TaskCenterListAPPDO extends TaskCenterAppBaseDO {
	private String appSizeFormat;

	private String downloadTimes;

	/**
	 * Set to true by TaskCenterDataModule.getShowAppList when the offered versionCode is higher
	 * than the installed one; otherwise left unchanged.
	 */
	private boolean needUpdate;

	private String appId;

	private String versionName;

	private int jifenbao;

	public String getAppSizeFormat() {
		return appSizeFormat;
	}

	public void setAppSizeFormat(String appSizeFormat) {
		this.appSizeFormat = appSizeFormat;
	}

	public String getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(String downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getJifenbao() {
		return jifenbao;
	}

	public void setJifenbao(int jifenbao) {
		this.jifenbao = jifenbao;
	}
}
