/*
 * Configures the mtop network SDK at startup and forwards its tracking events to TBS. init
 * installs the tracking callback, creates the Mtop instance with the app ttid, then sets the
 * device id, env mode, key index and log switch, and finally turns the SPDY switch off through
 * setSpdySwitch.
 */
package com.cyrarex.mobile.start.init;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.DeviceIdUtil;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.util.TaoHelper;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.Map;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.Mtop;

public class MtopInitAction implements BaseInitAction{
	
	// 获取mtop新事件ID
	private static final int NEW_EVENT_ID = 65111;
	// 获取mtop旧事件ID
	private static final int OLD_EVENT_ID = 64301;
	
	/**
	 * Starts true, but init sets it false, so isSpdyOpen reports false after init.
	 */
	private static boolean spdySwitch = true;

	/**
	 * Keeps the local flag and the SDK's global switch in step.
	 */
	public static void setSpdySwitch(boolean spdySwitch) {
		MtopInitAction.spdySwitch = spdySwitch;
		
		//全局开关设置spdy开启
		SDKConfig.getInstance().setGlobalSpdySwitchOpen(spdySwitch);
	}
	public static boolean isSpdyOpen() {
		return spdySwitch;
	}

	@Override
	public boolean init() {
		long time1 = System.currentTimeMillis();
		UTAdapterUtil.setUtCallback(new MtopUTCallback());
		Mtop instance = Mtop.instance(TaoApplication.context, TaoHelper.getTtid());

		String deviceId = DeviceIdUtil.getInstance().getDeviceId();
		// An empty or null id is not registered.
		if (!TextUtils.isEmpty(deviceId)) {
			instance.registerDeviceId(deviceId);
		}
		instance.switchEnvMode(TaoApplication.mtopEnvMode);
		// 设置默认的appkey索引(对应安全传入的AppSecretindex)
		Mtop.setAppKeyIndex(0, 2);
		instance.logSwitch(TaoApplication.mtopLogSwitch);
		if (EtaoLog.isPrintLog) {
			EtaoLog.d("initMtopSDK - time :"
					+ (System.currentTimeMillis() - time1));
		}
		// 取消spdy
		MtopInitAction.setSpdySwitch(false);
		return true;
	}

	/**
	 * 将mtop打点转发到TBS，旧事件ID映射为新事件ID
	 */
	private class MtopUTCallback implements UTCallback {
		@Override
		public void onCommit(int eventId, String arg1, String arg2,
				String arg3, Map<String, String> args) {
			// The old event id is swapped for the new one and others pass through: 64301 becomes
			// 65111, 123 stays 123; a null args map is sent as an empty string.
			TBS.Ext.commitEvent("Page_Network",
					eventId == OLD_EVENT_ID ? NEW_EVENT_ID : eventId, arg1,
					arg2, arg3, new String[] { args == null ? ""
							: args.toString() });
		}
	}

}
