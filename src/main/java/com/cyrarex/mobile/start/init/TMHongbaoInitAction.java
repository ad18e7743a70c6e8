/*
 * Reads the tMHongbaoSwitch flag from GlobalConfig into a public static field, defaulting to
 * false.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.util.GlobalConfig;

public class TMHongbaoInitAction implements BaseInitAction{

	public static boolean tMHongbaoSwitch = false;
	@Override
	public boolean init() {
		tMHongbaoSwitch = GlobalConfig.getInstance().getBoolean("tMHongbaoSwitch", false);
		return true;
	}

}
