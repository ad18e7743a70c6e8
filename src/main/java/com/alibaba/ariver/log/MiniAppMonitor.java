/*
 * Static helpers that send monitoring events under the fixed TAG through the logger held by the
 * UNWManager singleton. The three-argument error overload also passes the fixed values "-1000" and
 * "miniapp" along with the params map. Only e() goes straight to UNWLog instead of the manager's
 * logger.
 */
package com.alibaba.ariver.log;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import java.util.Map;

public class MiniAppMonitor {
	
	/**
	 * MiniApp标签
	 */
	public static final String TAG = "MiniAppMonitor";
	
	public static final String PATH = "path";

	public static final String DETAIL = "detail";

	public static final String LOAD = "load";
	
	public static final String NET = "network";

	public static final String DETAILLOAD = "detailload";


	public static void error(String method, String code) {
		UNWManager.getInstance().getLogger().error(TAG, method, code);
	}
	
	/**
	 * The caller's map is passed through unchanged, with the same TAG as the two-argument error.
	 */
	public static void error(String code, String errorMsg, Map<String, String> params) {
		UNWManager.getInstance().getLogger().error(TAG, code, errorMsg, "-1000", "miniapp", params);
	}

	public static void success(String code) {
		UNWManager.getInstance().getLogger().success(TAG, code);
	}
	
	public static void info(String code, String errorMsg) {
		UNWManager.getInstance().getLogger().info(TAG, code, errorMsg);
	}
	
	public static void e(String msg) {
		UNWLog.error(TAG, msg);
	}
}
