/*
 * Plain data record for one app in the download manager, carrying identity, version, size,
 * progress and an integer status drawn from the STATUS_ constants. DownloadAppItemNew extends it
 * with the download details.
 */
package com.taobao.appcenter.sdk.downloadmanage.modelnew;

public class BaseAppItemNew {

	/**
	 * Status codes are spaced integers, not ordinals: idle 0, cancel 100, downloading 200, waiting
	 * 300, paused 400, fail 500, finish 600, then installing 610, place order finish 620 and
	 * installed 700.
	 */
	public static final int STATUS_IDLE = 0;

	public static final int STATUS_CANCEL = 100;
	/**
	 * 等待中
	 */
	public static final int STATUS_WAITING = 300;
	/**
	 * 下载中
	 */
	public static final int STATUS_DOWNLOADING = 200;
	/**
	 * 暂停中
	 */
	public static final int STATUS_PAUSED = 400;

	
	public static final int STATUS_FAIL = 500;
	
	public static final int STATUS_FINISH = 600;
	public static final int STATUS_INSTALLING = 610;
	/**操作协议后，最终立即跳转下载*/
	public static final int STATUS_PLACE_ORDER_FINISH = 620;
	
	public static final int STATUS_INSTALLED = 700;

	public long apkId;
	public long softwareId;
	public String packageName;
	public String softwareName;
	public String icon;
	/**
	 * A new item starts in STATUS_IDLE until other code assigns another status.
	 */
	public int status = STATUS_IDLE;
	// 当前版本号
	public int versionCode;
	public String versionName;
	public int downpercent;// 进度百分比
	public long softwareSize;
	public String softwareSizeStr;
	// 最新版本号
	public String newVersion;
	// 最新版本的apkid，如果与apkid一致则无更新
	public long newapkid;
	public boolean canUpdate;
	public boolean isSystemApp;
	public int minSdk = 0;
	public boolean ignoreMinSdk = false;

	
	public String srcDir;

	public long patchId;

	public long fileId;
	public String pinyinFirstLetter;
	public String localApkMd6;
	@Override
	public String toString() {
		return "BaseAppItemNew [apkId=" + apkId + ", softwareId="
				+ softwareId + ", packageName=" + packageName
				+ ", softwareName=" + softwareName + ", icon=" + icon
				+ ", status=" + status + ", versionCode=" + versionCode
				+ ", versionName=" + versionName + ", downpercent="
				+ downpercent + ", softwareSize=" + softwareSize
				+ ", softwareSizeStr=" + softwareSizeStr + ", newVersion="
				+ newVersion + ", newapkid=" + newapkid + ", canUpdate="
				+ canUpdate + ", isSystemApp=" + isSystemApp +
				", srcDir=" + srcDir + ", patchId=" + patchId + ", fileId="
				+ fileId + ", localApkMd6=" + localApkMd6 + "]";
	}
	
}
