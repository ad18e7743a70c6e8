/*
 * Reacts to any received broadcast by retrying auto-login once the network is available, but only
 * after the app's core sync has been initialised.
 */
package com.cyrarex.mobile.push.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.util.NetWork;

import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.start.init.AppLifeCircleUtil;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(NetWork.isAvailable(context)){
			if(AppLifeCircleUtil.getInstance().mCoreSyncInited){
				LoginComponent.getInstance().autoLogin();
			}
		}
	}

}
