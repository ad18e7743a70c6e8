/*
 * Asks TimeStampUtil to compute its offset time and reports success without checking it.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.util.TimeStampUtil;

public class ServerTimeInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		TimeStampUtil.getInstance().doGetOffsetTime();
		return true;
	}

}
