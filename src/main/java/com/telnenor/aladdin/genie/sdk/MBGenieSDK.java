/*
 * Keeps the SDK's process-wide state in one eagerly created instance, reached through static
 * methods. init checks the context and app key, sets the log level from the debug flag, stores the
 * key, marks the SDK initialized and passes the application context to GenieManager. getAppKey
 * refuses to answer until that has happened. The user nickname and identifier are shortened and
 * URI-encoded when set, and the two start methods launch MBGenieActivity, optionally naming one of
 * the page constants declared here. setDebugMode has to be called before init, because init reads
 * the flag once to choose the log level.
 */
package com.telnenor.aladdin.genie.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telnenor.aladdin.genie.log.Logger;
import com.telnenor.aladdin.genie.manager.GenieManager;
import com.telnenor.aladdin.genie.ui.MBGenieActivity;

public class MBGenieSDK {
	/**
	 * SDK版本
	 */
	private static final String sdkVersion = "1.2.0";

	/**
	 * This is the limit in characters for the nickname and identifier before encoding. The encoded
	 * value can be longer: 64 spaces become 64 "%20" sequences, which is 192 characters.
	 */
	private static final int maxParamLength = 64;

	private static MBGenieSDK instance = new MBGenieSDK();

	/**
	 * The flag is static, not per instance. init reads it to choose the log level, and
	 * MBGenieActivity reads it to choose the server address and to decide whether to append the
	 * page parameter.
	 */
	private static boolean debugMode = false;

	public static MBGenieSDK getInstance() {
		return instance;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	private String appKey;

	private String appUserNickname = "";

	private String appUserIdentifier = "";

	/**
	 * 
	 * @param nickname
	 *            : 传入应用中当前操作用户的名称
	 * @param identifier
	 *            : 传入应用中当前操作用户的唯一标识
	 */
	public static void setAppUserIdentifier(String nickname, String identifier) {
		// The two arguments are handled separately. A null argument resets its field to an empty
		// string. A non-null one is cut to its first 64 characters and then URI-encoded, so "a b"
		// is stored as "a%20b".
		MBGenieSDK instance = getInstance();

		if (nickname == null) {
			instance.appUserNickname = "";
		}

		if (identifier == null) {
			instance.appUserIdentifier = "";
		}

		if (nickname != null && nickname.length() > maxParamLength) {
			Logger.warn("App user nickName must less than " + maxParamLength + " characters!");
			nickname = nickname.substring(0, maxParamLength);
		}

		if (identifier != null && identifier.length() > maxParamLength) {
			Logger.warn("App unique identifier must less than " + maxParamLength + " characters!");
			identifier = identifier.substring(0, maxParamLength);
		}

		if (nickname != null) {
			instance.appUserNickname = Uri.encode(nickname);
		}
		if (identifier != null) {
			instance.appUserIdentifier = Uri.encode(identifier);
		}
	}

	public static String getAppUserNickname() {
		return getInstance().appUserNickname;
	}

	public static String getAppUserIdentifier() {
		return getInstance().appUserIdentifier;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * 设置为调试模式，此模式下可以看到更多日志信息
	 */
	public static void setDebugMode(boolean isDebug) {
		debugMode = isDebug;
	}

	/**
	 * Only a successful init sets this flag, and nothing here clears it. getAppKey checks it.
	 */
	private boolean initialized = false;

	/**
	 * 
	 * 主页面 main
	 * 兑换星钻页 redeemingApp
	 * 通用兑换页 redeemingCommon
	 * 领取CPS页 gainCPS
	 * 领取CPA页 gainCPA
	 * 领取福利 gainHistory
	 * 星钻兑换历史页 redeemingAppHistory
	 * 通用兑换历史页 redeemingCommonHistory
	 * 招财达人 favorites
	 */
	public static final String MBGENIESDK_MAIN_PAGE = "main",
			MBGENIEDK_APP_REDEEMING_PAGE = "redeemingApp",
			MBGENIEDK_COMMON_REDEEMING_PAGE = "redeemingCommon",
			MBGENIEDK_GAIN_CPS_PAGE = "gainCPS", MBGENIEDK_GAIN_CPA_PAGE = "gainCPA",
			MBGENIEDK_GAIN_HISTORY_PAGE = "gainHistory",
			MBGENIEDK_APP_REDEEMING_HISTORY_PAGE = "redeemingAppHistory",
			MBGENIEDK_COMMON_REDEEMING_HISTORY_PAGE = "redeemingCommonHistory",
			MBGENIEDK_FAVORITES_PAGE = "favorites";

	/**
	 * 获取用户的AppKey
	 */
	public static String getAppKey() {
		// Throws IllegalStateException with the INIT_ERROR message until init has succeeded at
		// least once, so init must run before the key is read.
		MBGenieSDK instance = getInstance();
		if (!instance.initialized) {
			throw new java.lang.IllegalStateException(MBGenieResult.MBGENIE_SDK_INIT_ERROR.getErrorMsg());
		}

		return instance.appKey;
	}

	public static void startMBGenieActivity(Context ctx) {
		// No new-task flag is added to the intent, so ctx must be an Activity for startActivity to
		// work, as the page variant's note also says.
		Intent intent = new Intent(ctx, MBGenieActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", MBGENIESDK_MAIN_PAGE);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * 进入积分墙总页, ctx 注意要转成 activity 类型
	 * 
	 * @param page
	 *            : 页面路径，具体参见： <br>
	 *            <li>主页面:MBGenieSDK.MBGENIESDK_MAIN_PAGE <li>兑换星钻页:
	 *            MBGenieSDK.MBGENIEDK_APP_REDEEMING_PAGE <li>通用兑换页:
	 *            MBGenieSDK.MBGENIEDK_COMMON_REDEEMING_PAGE <li>领取CPS页:
	 *            MBGenieSDK.MBGENIEDK_GAIN_CPS_PAGE <li>领取CPA页:
	 *            MBGenieSDK.MBGENIEDK_GAIN_CPA_PAGE <li>领取福利:
	 *            MBGenieSDK.MBGENIEDK_GAIN_HISTORY_PAGE <li>星钻兑换历史页:
	 *            MBGenieSDK.MBGENIEDK_APP_REDEEMING_HISTORY_PAGE <li>
	 *            通用兑换历史页: MBGenieSDK.MBGENIEDK_COMMON_REDEEMING_HISTORY_PAGE
	 *            <li>招财达人: MBGenieSDK.MBGENIEDK_FAVORITES_PAGE
	 * 
	 */
	public static void startMBGenieActivityWithPage(Context ctx, String page) {
		Intent intent = new Intent(ctx, MBGenieActivity.class);
		Bundle bundle = new Bundle();
		// The page value is passed on without any check. The activity appends any non-null value
		// unchanged to the URL of its first load.
		bundle.putString("page", page);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}

	/**
	 * 初始化SDK，应用启动过程中只需要调用一次
	 * 
	 * @param context
	 *            Context对象
	 * @param appKey
	 *            应用密匙
	 * @return 返回初始化结果，包含有错误信息，如果错误则进行检查，或者获取错误信息Log，方便定位问题
	 * @see MBGenieResult
	 * 
	 */
	public static MBGenieResult init(Context context, String appKey) {
		// Validation runs first, and on any error nothing is changed. A failed call after a
		// successful one therefore keeps the earlier key and the initialized flag.
		MBGenieResult errorCode = validateInitParams(context, appKey);
		if (errorCode == MBGenieResult.MBGENIE_SDK_SUCCESS) {
			// 调试模式输出全部日志，否则只输出错误日志
			if (debugMode) {
				Logger.setLogLevel(2);
			} else {
				Logger.setLogLevel(6);
			}

			// The key and flag are stored before GenieManager.init runs, so getAppKey already
			// works during that call. The manager receives the application context, not the
			// caller's ctx.
			getInstance().appKey = appKey;
			getInstance().initialized = true;

			GenieManager.getInstance().init(context.getApplicationContext());
		}

		return errorCode;
	}

	private static boolean isBlank(String str) {
		// Strings of only whitespace count as blank, so an app key of three spaces is rejected the
		// same way null is.
		return (str == null) || (str.trim().equals(""));
	}

	private static MBGenieResult validateInitParams(Context ctx, String appKey) {
		// The checks run in this order, so a call with both a null context and a blank key reports
		// the context error.
		if (ctx == null)
			return MBGenieResult.MBGENIE_SDK_INIT_CONTEXT_IS_NULL_ERROR;

		if (isBlank(appKey))
			return MBGenieResult.MBGENIE_SDK_INIT_APPKEY_IS_NULL_ERROR;

		return MBGenieResult.MBGENIE_SDK_SUCCESS;
	}

}
