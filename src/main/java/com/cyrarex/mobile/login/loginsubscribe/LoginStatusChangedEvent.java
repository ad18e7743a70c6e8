/*
 * Immutable event carrying a login type code and whether the login was automatic, both fixed at
 * construction.
 */
package com.cyrarex.mobile.login.loginsubscribe;

/**
 * 订阅登录状态类
 * 
 */
public class LoginStatusChangedEvent {
	/**
	 * 登陆类型
	 */
	private int loginType;

	/**
	 * 是否是自动登录
	 */
	private boolean isAutoLogin;

	public LoginStatusChangedEvent(int loginType, boolean isAutoLogin) {
		this.loginType = loginType;
		this.isAutoLogin = isAutoLogin;
	}

	public int getLoginType() {
		return loginType;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

}
