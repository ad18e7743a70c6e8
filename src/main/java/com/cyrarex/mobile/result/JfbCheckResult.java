/*
 * Carries a sign-in check reply: a system state, a user state and the count of consecutive sign-in
 * days. Both states are enums that pair a string code with a display message.
 */
package com.cyrarex.mobile.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class JfbCheckResult extends EtaoMtopResult {
	private SystemStatus systemStatus;// 系统状态
	private UserStatus userStatus;// 用户状态
	private int persisDays;// 连续签到天数

	public SystemStatus getSystemStatus() {
		return systemStatus;
	}

	public void setSystemStatus(SystemStatus systemStatus) {
		this.systemStatus = systemStatus;
	}

	public UserStatus getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(UserStatus userStatus) {
		this.userStatus = userStatus;
	}

	public int getPersisDays() {
		return persisDays;
	}

	public void setPersisDays(int persisDays) {
		this.persisDays = persisDays;
	}

	/**
	 * 系统状态
	 * 
	 */
	public enum SystemStatus {
		SYS_STATE_OK("0", "可领"), SYS_STATE_STOP("1", "停用"), SYS_STATE_EMPTY("2", "领光");

		private String name;
		private String num;

		/**
		 * The first argument is the code returned by getCode and the second is the message from
		 * getMessage, so SYS_STATE_EMPTY gives "2" and "领光". No method here maps a code string
		 * back to a constant, so callers compare getCode values themselves.
		 */
		SystemStatus(String num, String name) {
			this.name = name;
			this.num = num;
		}

		public String getCode() {
			return num;
		}

		public String getMessage() {
			return name;
		}
	}

	/**
	 * 用户状态
	 * 
	 */
	public enum UserStatus {
		USER_STATE_OK("0", "未领"), USER_STATE_ALREADY("1", "已领");

		private String name;
		private String num;

		UserStatus(String num, String name) {
			this.name = name;
			this.num = num;
		}

		public String getCode() {
			return num;
		}

		public String getMessage() {
			return name;
		}
	}
}
