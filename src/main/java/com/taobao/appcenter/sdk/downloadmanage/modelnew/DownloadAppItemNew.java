/*
 * Download-manager record that extends BaseAppItemNew with the local path, the full and patch
 * download URLs, a remote checksum and a set of flags that steer pause, retry, patch and
 * silent-download handling. Both targetStatus and the inherited status start at STATUS_IDLE,
 * jfbStatus starts at 0, archivePackageName starts null and every boolean flag starts false.
 */
package com.taobao.appcenter.sdk.downloadmanage.modelnew;

public class DownloadAppItemNew extends BaseAppItemNew {
	public String path;
	public String downloadUrl;
	public String patchDownloadUrl;
	public String time;
	public String remoteMd5;
	/**
	 * Sits beside the inherited softwareSize, so the full size and the patch size can both be
	 * recorded for one item.
	 */
	public long patchSize;// patch包大小
	// 自身的操作状态
	public int targetStatus = STATUS_IDLE;
	/** 是否正在暂停中,物理暂停不会立即停止，需要标志一下，不做其他操作 */
	public boolean isPausing = false;

	/** 用于保存在安装过程中的，目标包名 */
	public String archivePackageName = null;
	/**失败重试场景，出现一次后重置，避免重复尝试*/
	public boolean isRetried = false;
	/**Memo重试改为完整包下载*/
	public boolean isDownloadMemoRetried = false;
	/** 是否提供了差分包下载，即是否可以获取到patchId */
	public boolean isPatchAvailable = false;
	/** 是否强迫下载完整包(用于patch下载错误后尝试) */
	public boolean isForceDownloadFull = false;
	/** 是否在静默下载 */
	public boolean isSilentDownloading = false;
	/** 静默下载，强制走ftp下载还是oss下载, 在sdcard不可读时标记下,标志是否未强制走oss下载，而不是默认的ftp */
	public boolean isSilentDownload = false;
	/** 是否是外部请求：true外部请求，false内部请求 */
	public boolean isFromOutside = false;
	/** 是否飞传 */
	public boolean isFeiChuan = false;
	/** 是否是外部下载的文件（只有下载外部包的时候才执行） */
	public boolean isExternalFile = false;
	/** 是否是操作协议后下载 */
	public int jfbStatus = 0;
	/**是否仅为操作协议任务，非installing，下载完毕后删除任务*/
	public boolean isPlaceOrderOnly = false;
	
	
	public DownloadAppItemNew() {
	}

	
	@Override
	public String toString() {
		return "DownloadAppItemNew [path=" + path + ", downloadUrl="
				+ downloadUrl + ", patchDownloadUrl=" + patchDownloadUrl
				+ ", time=" + time + ", patchSize=" + patchSize
				+ ", targetStatus=" + targetStatus + ", isPausing="
				+ isPausing + ", archivePackageName=" + archivePackageName
				+ ", isPatchAvailable=" + isPatchAvailable + ", apkId="
				+ apkId + ", softwareId=" + softwareId + ", packageName="
				+ packageName + ", softwareName=" + softwareName + ", icon="
				+ icon + ", status=" + status + ", versionCode="
				+ versionCode + ", versionName=" + versionName
				+ ", downpercent=" + downpercent + ", softwareSize="
				+ softwareSize + ", softwareSizeStr=" + softwareSizeStr
				+ ", newVersion=" + newVersion + ", newapkid=" + newapkid
				+ ", canUpdate=" + canUpdate + ", isSystemApp=" + isSystemApp
				+ ", srcDir=" + srcDir + ", patchId=" + patchId + ", fileId="
				+ fileId + ", localApkMd6=" + localApkMd6 + "]";
	}
	
	
	
}
