/*
 * Loads two picture settings from the private mysetting preferences into TaoApplication's static
 * fields.
 */
package com.cyrarex.mobile.start.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.TaoApplication;

public class MySettingInitAction implements BaseInitAction {

	@Override
	public boolean init() {
		
		SharedPreferences settingSp = TaoApplication.context.getSharedPreferences(
				"mysetting", Context.MODE_PRIVATE);
		// Defaults apply both when the preferences object is null and when a key is missing:
		// auto_switch_pic true, switch_to_high false.
		boolean autoSwitchPic = true;
		boolean  switch2high = false;
		if(settingSp!=null){
			autoSwitchPic = settingSp.getBoolean("auto_switch_pic", true);
			switch2high = settingSp.getBoolean("switch_to_high", false);
		}
		TaoApplication.autoSwitchPic = autoSwitchPic;
		TaoApplication.switch2high = switch2high;
		return true;
	}

}
