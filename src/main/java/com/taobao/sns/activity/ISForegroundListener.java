/*
 * Callback that receives the activity when the app returns to the foreground.
 */
package com.taobao.sns.activity;

import android.app.Activity;

public interface ISForegroundListener {
	void beForeground(Activity activity);
}
