/*
 * Reports the system's available memory in bytes, as given by ActivityManager.MemoryInfo.
 */
package com.cyrarex.mobile.common.util;

import android.app.ActivityManager;
import android.util.Log;

import com.taobao.tao.TaoApplication;

/**
 * 内存工具类
 */
public class MemoryUtil {
	/**
	 * 获取系统可用内存，失败时返回0
	 */
	public static long getSystemAvailableMemory() {
		long avaiableMem = 0;
		ActivityManager activityManager;
		// A null context or service also ends in the catch below and is logged.
		try {
			activityManager = (ActivityManager) TaoApplication
					.context.getSystemService(
							android.content.Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memInfo);
			avaiableMem = memInfo.availMem;
		} catch (Exception e) {
			Log.e(MemoryUtil.class.getName(), "获取系统可用内存失败", e);
		}
		
		return avaiableMem;
	}
}
