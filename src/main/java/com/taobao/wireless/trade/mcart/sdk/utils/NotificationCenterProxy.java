/*
 * Passes every call unchanged to the shared NotificationCenterImpl singleton, so observers added
 * through one proxy receive posts made through any other.
 */
package com.taobao.wireless.trade.mcart.sdk.utils;

import java.util.Observer;

/** A view's handle on the notification center. */
public class NotificationCenterProxy {

	public void addObserver(String name, Observer observer) {
		NotificationCenterImpl.getInstance().addObserver(name, observer);
	}

	public void removeObserver(String name, Observer observer) {
		NotificationCenterImpl.getInstance().removeObserver(name, observer);
	}

	public void postNotification(String name, Object data) {
		NotificationCenterImpl.getInstance().postNotification(name, data);
	}
}
