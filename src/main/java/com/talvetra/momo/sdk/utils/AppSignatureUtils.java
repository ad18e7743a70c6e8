/*
 * Reads package signing certificates through PackageManager and turns each into a string with
 * ByteUtils.encode. getAppSignatures concatenates those strings for the calling app, and
 * verifySignature checks another package against one expected string, so for an app signed with a
 * single certificate the first method's output is exactly what the second compares.
 */
package com.talvetra.momo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public final class AppSignatureUtils {

	public static final String getAppSignatures(Context context) {
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		PackageInfo packageInfo;
		try {
			// The application context's package name is used, so the result describes the host app
			// even when an activity context is passed in.
			packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}

		StringBuilder signatures = new StringBuilder();
		for (Signature signature : packageInfo.signatures) {
			byte[] certificates = signature.toByteArray();
			signatures.append(ByteUtils.encode(certificates));
			// Goes through MLog.d, so it is printed only while MLog logging is switched on.
			MLog.d(signature.toCharsString());
		}
		return signatures.toString();
	}
	
	public static boolean verifySignature(Context context, String packageName, String signatureContent) {
		// A null or empty package name or expected signature is rejected before any package
		// lookup.
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signatureContent)) {
			return false;
		}
		
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		Signature[] signs = packageInfo.signatures;

		if (signs != null && signatureContent != null) {
			for (Signature sign : signs) {
				byte[] certificates = sign.toByteArray();
				// Any one matching certificate is enough; the comparison is exact and
				// case-sensitive.
				if (signatureContent.equals(ByteUtils.encode(certificates))) {
					return true;
				}
			}
		}

		return false;
	}

}
