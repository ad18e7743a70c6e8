/*
 * Thin wrappers over Android system services: free space on external storage, whether the device
 * has a camera, copying text to the clipboard, and the bytes this app's uid has sent and received.
 */
package com.cyrarex.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

/**
 * 系统服务：SD 卡、相机、剪贴板、流量
 */
public class SystemServiceUtil {

	/** SD 卡已挂载且可用空间不少于 minBytes */
	public static boolean isSDUseable(long minBytes) {
		// Any storage state other than mounted, read-only included, counts as unusable before any
		// size is read.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Free bytes are the blocks available to the app times the block size. An error while
			// reading the stats counts as unusable.
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() >= minBytes;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isCamaraUseable(Activity activity) {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public static void systemCopy(Activity activity, String text) {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The first argument is only the clip's label; the text is what gets pasted.
		cm.setPrimaryClip(ClipData.newPlainText("etao", text));
	}

	/** 本应用收发的总字节数 */
	public static long getCurrentAppConsumeTraffic() {
		long rx = TrafficStats.getUidRxBytes(Process.myUid());
		long tx = TrafficStats.getUidTxBytes(Process.myUid());
		// Devices without per-uid stats return UNSUPPORTED for either count, and that case reports
		// 0 instead of adding the two markers.
		if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
			return 0;
		}
		return rx + tx;
	}
}
