/*
 * Guards each call into the native tracing engine behind a flag that is set only when
 * java_side_init loads the native library; before that, and after Uninit, the calls return -1,
 * null or nothing without reaching native code.
 */
package com.taobao.statistic;

import android.content.Context;

class NDKIIPLayer {
	private static boolean ndk_enable;

	static {
		ndk_enable = false;
	}

	static boolean java_side_init(Context context) {
		if (NDKTBSEngine.java_side_init(context)) {
			ndk_enable = true;
		} else {
			return false;
		}
		return true;
	}

	static long Init(long writeSessionBufferSize, long writeTracesBufferSize, String packageName, String fileName) {
		if (!ndk_enable) {
			return -1;
		}
		// Builds the app-private file path: for example, package "a.b" and file "t.dat" give
		// /data/data/a.b/files/t.dat.
		String savePath = "/data/data/" + packageName + "/files/" + fileName;
		return NDKTBSEngine.Init(writeSessionBufferSize, writeTracesBufferSize, savePath);
	}

	static void Uninit() {
		if (!ndk_enable) {
			return;
		}
		NDKTBSEngine.Uninit();
		ndk_enable = false;
	}
	static byte[] GetTracePackage() {
		if (!ndk_enable) {
			return null;
		}
		return NDKTBSEngine.GetTracePackage();
	}
	static long GetTracePackageSize() {
		if (!ndk_enable) {
			return -1;
		}
		return NDKTBSEngine.GetTracePackageSize();
	}
	static long WriteData(byte[] session, byte[] traces) {
		if (!ndk_enable) {
			return -1;
		}
		
		return NDKTBSEngine.WriteData(session, traces);
	}
	static long ReleaseTracePackage() {
		if (!ndk_enable) {
			return -1;
		}
		return NDKTBSEngine.ReleaseTracePackage();
	}
}
