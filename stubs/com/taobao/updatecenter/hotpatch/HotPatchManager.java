/* Stand-in for the update center's hot-patch manager (outside SDK, hot-patch hook): loads and finds no patch. */
package com.taobao.updatecenter.hotpatch;

import android.content.Context;

public class HotPatchManager {

	private static HotPatchManager instance;

	public static synchronized HotPatchManager getInstance() {
		if (instance == null) {
			instance = new HotPatchManager();
		}
		return instance;
	}

	public void appendInit(Context context, String versionName, String ttid) {
	}

	public void startHotPatch() {
	}

	public void queryNewHotPatch(String group) {
	}

	public void setNativeCrashFlag() {
	}

	public void setJavaCrashFlag(boolean crash) {
	}
}
