/*
 * Copies two strings from GlobalConfig into public static fields; until init runs, readers of
 * those fields see empty strings.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.util.GlobalConfig;

public class HaitaoWeappDataInitAction implements BaseInitAction {
	public static String weAppSign = "";
	public static String weAppHaitaoTms = "";
	@Override
	public boolean init() {
		weAppSign = GlobalConfig.getInstance().getString("weAppSign");
		weAppHaitaoTms = GlobalConfig.getInstance().getString("weAppHaitaoTms");
		return true;
	}
}
