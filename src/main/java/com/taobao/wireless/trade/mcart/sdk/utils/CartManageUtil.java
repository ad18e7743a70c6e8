package com.taobao.wireless.trade.mcart.sdk.utils;

/** Whether the cart is in its "manage" (batch edit) mode. */
public class CartManageUtil {
	private static boolean managing;

	public static boolean isManaging() {
		return managing;
	}

	public static void setManaging(boolean isManaging) {
		managing = isManaging;
	}
}
