/*
 * Starts user tracking, then sets the Baseline sampling ratio to 2.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.util.UserTrackUtil;
import com.syvedor.baseline.Baseline;

public class UserTrackInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		
		UserTrackUtil.initUserTrack();
		// 实验方式：2
		Baseline.setSamplingRatio(2);
		return true;
	}
}
