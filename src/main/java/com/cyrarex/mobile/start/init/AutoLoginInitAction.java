/*
 * Tries to log in at startup: in the environment MonkeyUtil detects, it shows a long warning toast
 * and uses that utility's login; otherwise it calls LoginComponent.autoLogin. The result is logged
 * and returned.
 */
package com.cyrarex.mobile.start.init;

import android.widget.Toast;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.util.MonkeyUtil;
import com.cyrarex.util.ToastUtil;

public class AutoLoginInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		boolean loginSuccess = false;
		if (MonkeyUtil.isMonkeyEnv()) {
			ToastUtil.getInstance().showToast("当前处于自动测试环境，请勿传播", Toast.LENGTH_LONG);
		    loginSuccess = MonkeyUtil.doMonkeyLogin();
		    EtaoLog.i("ApplifeCircleUtil", "monkey环境下登录");
		}
		else{
			loginSuccess = LoginComponent.getInstance().autoLogin();
		}
		EtaoLog.i("ApplifeCircleUtil", "自动登录：" + loginSuccess);
		return loginSuccess;
	}
}
