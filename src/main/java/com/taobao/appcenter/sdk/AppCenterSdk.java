/*
 * Static entry point that, in create, stores the context, app key and dialog type and sends one
 * check-update request for the host app's own package. When the request succeeds with a non-empty
 * list, the listener starts TaoaSdkDialogActivity with the version id, app id, dialog type and
 * release note. destroy calls the optional listener, detaches the business listener and clears the
 * context, so a late response opens nothing. All state is static, and create must run before
 * getContext or getmAppKey return useful values.
 */
package com.taobao.appcenter.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.appcenter.sdk.app.AppUtils;
import com.taobao.appcenter.sdk.app.Scanner;
import com.taobao.appcenter.sdk.business.CheckUpdateBusiness;
import com.taobao.taoapp.api.ApkFileInfo;
import com.taobao.taoapp.api.SoftwareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppCenterSdk {
	private static final String TAG = "AppCenterSdk";

	public static interface OnDestroyListener {
		public void onDestroy();
	}

	private static Application mContext;

	private static CheckUpdateBusiness checkUpdateBusiness;

	public static final String KEY_TARGET_APK_ID = "key_target_apk_id";
	public static final String KEY_TARGET_APP_ID = "key_target_app_id";
	public static final String KEY_DIALOG_TYPE = "key_dialog_type";
	public static final String KEY_DIALOG_CONTENT = "key_dialog_content";

	private static OnDestroyListener onDestroyListener;

	private static CheckUpdateBusiness.CheckUpdateBusinessListener checkUpdateBusinessListener = new CheckUpdateBusiness.CheckUpdateBusinessListener() {

		@Override
		public void onError() {
		}

		@Override
		public void onSuccess(List<SoftwareInfo> list,
				Map<String, String> md6Map) {
			// Only the first entry is used, because create sends a list with a single item.
			if (list == null || list.isEmpty()) {
				return;
			}
			SoftwareInfo info = list.get(0);
			Long versionId = info.getLatestVersionId();
			Long appId = info.getAppId();

			// A null mContext means destroy has run, so no dialog is started.
			if (null != appId && mContext != null) {
				Bundle bundle = new Bundle();
				bundle.putLong(KEY_TARGET_APK_ID, versionId);
				bundle.putLong(KEY_TARGET_APP_ID, appId);
				bundle.putInt(KEY_DIALOG_TYPE, mDialogType);
				bundle.putString(KEY_DIALOG_CONTENT, info.getReleaseNote());
				Intent intent = new Intent();
				intent.setClass(mContext, TaoaSdkDialogActivity.class);
				intent.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an
				// Application context, not from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

		}
	};

	/**
	 * Read only when a successful response builds the dialog bundle.
	 */
	static int mDialogType = 0;

	public static void create(Application context, String appkey, int dialogType) {
		mContext = context;
		mAppKey = appkey;
		mDialogType = dialogType;
		checkUpdateBusiness = new CheckUpdateBusiness();
		checkUpdateBusiness.setListener(checkUpdateBusinessListener);
		// 构建参数
		List<ApkFileInfo> checkUpdateItemList = new ArrayList<ApkFileInfo>();
		// Builds the update item from the host app's own package info.
		ApkFileInfo checkUpdateItem = Scanner.getApkFileInfo(AppUtils.getPackageInfo(mContext.getPackageName()), false, true);
		checkUpdateItemList.add(checkUpdateItem);
		checkUpdateBusiness.doRequest(checkUpdateItemList);
	}

	public static void destroy() {
		if (null != onDestroyListener) {
			onDestroyListener.onDestroy();
		}
		if (checkUpdateBusiness != null) {
			// Detaching the listener stops a response that arrives after destroy from reaching the
			// static callback.
			checkUpdateBusiness.setListener(null);
		}
		mContext = null;
	}

	public static Application getContext() {
		return mContext;
	}

	/**
	 * The listener stays set after destroy, so it runs again on every later destroy call.
	 */
	public static void setOnDestroyListener(OnDestroyListener onDestroyListener) {
		AppCenterSdk.onDestroyListener = onDestroyListener;
	}

	private static String mAppKey;

	public static String getmAppKey() {
		return mAppKey;
	}

}
