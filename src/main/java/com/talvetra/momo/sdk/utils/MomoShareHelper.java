/*
 * Hands a share request to another app: the caller's Bundle is filled with this app's package
 * name, label, key, SDK version and signing-certificate string, then sent in an explicit intent
 * with a fixed action to the package in SdkConstants.momoPackageName. shareToMomo reports whether
 * an activity could be started.
 */
package com.talvetra.momo.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvetra.momo.sdk.SdkConstants;

public final class MomoShareHelper {
	
	private static final String getAppName(Context context) {
		PackageManager localPackageManager = context.getApplicationContext().getPackageManager();
		ApplicationInfo info;
		try {
			info = localPackageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			info = null;
		}
		String appName = (String) localPackageManager.getApplicationLabel(info);
		return appName;
	}
	
	public static final boolean shareToMomo(Activity activity, String appKey, Bundle bundle) {
		// The caller's bundle is modified in place, and these keys overwrite any same-named
		// entries it already held.
		bundle.putString("3trd_package_name", activity.getApplicationContext().getPackageName());
		bundle.putString("3trd_app_name", getAppName(activity));
		bundle.putString("3trd_app_key", appKey);
		bundle.putString("momo_sdk_version_name", "1.1.0");
		bundle.putInt("momo_sdk_version_code", 19);

		// Concatenated encodings of every certificate the host app is signed with.
		String keystore = AppSignatureUtils.getAppSignatures(activity);
		bundle.putString("3trd_keystore_signature", keystore);

		Intent intent = new Intent();
		intent.setAction("com.talvetra.momo.sdk.action.ACTION_SHARE");
		intent.setPackage(SdkConstants.momoPackageName);
		// NEW_TASK with CLEAR_TASK starts the target in a fresh task, clearing any task it already
		// had.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			MLog.e(e.getMessage());
		}
		return false;
	}

}
