/*
 * Returns the ttid held by TaoApplication and the app's versionName, and holds a shared field used
 * to prioritise image downloads.
 */
package com.cyrarex.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.taobao.tao.TaoApplication;

/**
 * 渠道号与版本号
 */
public class TaoHelper {

	/** 列表当前可见的第一项，图片下载按它排优先级 */
	public static int listImageDownLoadId = 0;

	public static String getTtid() {
		return TaoApplication.ttid;
	}

	public static String getVersionName(Context context) {
		try {
			// Looks up this app's own package and returns the empty string if the lookup fails.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
