/*
 * Holds shared client constants, ttid checks that test a session's ttid against fixed code lists,
 * and activity hooks that reach the login component with a session bound to the given activity
 * before requesting garbage collection.
 */
package com.taobao.mtop.components.system.util;

import android.app.Activity;

import com.taobao.mtop.components.comp.login.TBLoginComp;
import com.taobao.mtop.components.security.TBSessionData;

public class Constants {
	public static final String USERAGENTSTR = "anclient";
	public static final String VERSION = "androidClient";

	public static long SD_MIN_LIMIT = 20971520L;
	public static float screen_density = 1.0F;

	public static final String[] TTID_LEPHONE_T = { "10220a", "203200" };
	public static final String[] TTID_SAMSUNG_T = { "21020a", "21020b",
			"21020c", "21020d", "10420d", "21020e", "20420e", "21020f",
			"21020g", "21010j", "21020l" };

	public static final String[] TTID_YIHU_T = { "12320a" };
	public static final int LOGIN_HANDLER_KEY_NULL = 0;

	/**
	 * True when any listed code occurs anywhere in paramString, e.g. "x21020cy" matches "21020c";
	 * an empty list gives false, and a null paramString throws once the list is non-empty.
	 */
	public static final boolean isIndex(String paramString,
			String[] paramArrayOfString) {
		boolean i = false;

		for (String part : paramArrayOfString) {
			if (paramString.indexOf(part) == -1)
				continue;
			i = true;
			break;

		}
		return i;
	}

	public static boolean isLephoen(TBSessionData data) {
		return isIndex(data.getTtid(), TTID_LEPHONE_T);
	}

	public static boolean isSamsung(TBSessionData data) {
		return isIndex(data.getTtid(), TTID_SAMSUNG_T);
	}

	public static void onAllActivityDestroy(TBSessionData data, Activity paramActivity,
			int paramInt) {
		// Any key of zero or more, including LOGIN_HANDLER_KEY_NULL, removes that listener; only
		// negative keys skip it.
		if (paramInt >= 0) {
			TBLoginComp.getInstance(new TBSessionData(paramActivity, data.getHandler(), data.getAuthInfo()))
					.deleteLoadedListener(paramInt);
		}
		System.gc();
	}

	public static void onAllActivityResume(TBSessionData data, Activity paramActivity) {
		// The returned component is discarded; the call is made only for what getInstance does
		// with this activity's session.
		TBLoginComp.getInstance(new TBSessionData(paramActivity, data.getHandler(), data.getAuthInfo()));
		System.gc();
	}
}
