/*
 * Reports the user as logged in exactly when LoginInfo holds a non-empty ecode.
 */
package com.cyrarex.mobile.login.util;

import android.text.TextUtils;

import com.cyrarex.mobile.login.data.LoginInfo;

public class LoginUtil {

	public static boolean isLogin(){
		return !TextUtils.isEmpty(LoginInfo.getInstance().getEcode());
	}
}
