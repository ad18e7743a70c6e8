/*
 * Starts push setup through AgooServiceUtil and always reports success.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.push.util.AgooServiceUtil;

public class AgooInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		AgooServiceUtil.initAgooPush();
		return true;
	}
}
