package com.taobao.appcenter.sdk.app;

import android.content.SharedPreferences;

/**
 * 提交 SharedPreferences 的修改：异步写盘（apply）。
 */
public class SharedPreferencesBridge {

	public static void commit(SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.apply();
		}
	}
}
