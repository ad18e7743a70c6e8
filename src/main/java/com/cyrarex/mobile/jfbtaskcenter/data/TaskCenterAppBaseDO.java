/*
 * Plain holder for a task-center app's basic fields, all set and read without checks.
 */
package com.cyrarex.mobile.jfbtaskcenter.data;

/**
 * 任务中心应用的基本信息：名称、图标、包名、版本号、下载状态（0 下载中，1 已安装）和所属用户
 */
public class TaskCenterAppBaseDO {

	private String appName;

	private String logoSrc;

	private String packageName;

	/**
	 * versionCode defaults to 0 until set.
	 */
	private int versionCode;

	/**
	 * status is a bare int; only the class comment gives meaning to 0 and 1, and the setter
	 * accepts any other value.
	 */
	private int status;

	private String uname;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getLogoSrc() {
		return logoSrc;
	}

	public void setLogoSrc(String logoSrc) {
		this.logoSrc = logoSrc;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
