/*
 * Sets up the Agoo push client on the application context (Taobao mode, debug on, launcher icon
 * for notifications), then registers it with an app key and TaoHelper's ttid.
 */
package com.cyrarex.mobile.push.util;

import com.cyrarex.util.TaoHelper;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import org.android.agoo.client.Mode;

public class AgooServiceUtil {
	
	public static void initAgooPush(){
		
		TaobaoRegister.setAgooMode(TaoApplication.context, Mode.TAOBAO);
		TaobaoRegister.setDebug(TaoApplication.context, true, false);
		
		TaobaoRegister.setNotificationIcon(TaoApplication.context, R.drawable.ic_launcher);
		
		TaobaoRegister.register(TaoApplication.context, "YOUR_AGOO_APP_KEY", TaoHelper.getTtid());
	}

}
