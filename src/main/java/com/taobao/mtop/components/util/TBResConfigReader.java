package com.taobao.mtop.components.util;

import android.content.Context;

/**
 * Reads switches that the app keeps as resources: a bool resource of the given name, false when the app
 * has none.
 */
public final class TBResConfigReader {

	private TBResConfigReader() {
	}

	public static boolean getBoolean(Context context, String name) {
		if (context == null || TBStringUtils.isEmpty(name)) {
			return false;
		}
		int resId = context.getResources().getIdentifier(name, "bool", context.getPackageName());
		return resId != 0 && context.getResources().getBoolean(resId);
	}
}
