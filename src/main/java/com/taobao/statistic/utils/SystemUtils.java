/*
 * Small queries about the running system: the SDK level, whether a service with a given class name
 * is listed as running, and the chip name read from /proc/cpuinfo.
 */
package com.taobao.statistic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class SystemUtils {

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isServiceRunning(Context context, String serviceClassName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every listed service, and each is compared by its full class
		// name.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				if (service.service.getClassName().equals(serviceClassName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The chip maker and model from the "Hardware" line of /proc/cpuinfo, e.g. "Qualcomm MSM8960";
	 * Build.HARDWARE when the line cannot be read.
	 */
	public static String getCpuInfo() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Only the first "Hardware" line with a colon counts. The text after the colon
					// is trimmed, so an empty value returns "" rather than the fallback.
					if (line.startsWith("Hardware") && line.indexOf(':') > 0) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
		}
		// Read errors are ignored, so a missing file and a file without a matching line both end
		// here.
		return Build.HARDWARE;
	}
}
