package com.taobao.mtop.components.system.util;

import android.content.Context;
import android.taobao.util.MyUrlEncoder;
import android.taobao.util.PhoneInfo;

import com.taobao.mtop.components.security.TBSessionData;

/**
 * The device part of the old api's query: ttid, imei and imsi of this install.
 */
public class TaoHelper {

	public static String getHardnessInfo(TBSessionData data) {
		Context context = data.getApplicationContext();
		return "ttid=" + MyUrlEncoder.encod(data.getTtid(), "UTF-8")
				+ "&imei=" + MyUrlEncoder.encod(PhoneInfo.getImei(context), "UTF-8")
				+ "&imsi=" + MyUrlEncoder.encod(PhoneInfo.getImsi(context), "UTF-8");
	}
}
