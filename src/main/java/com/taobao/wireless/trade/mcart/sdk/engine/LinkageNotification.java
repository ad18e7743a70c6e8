package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

/** The component whose change asks for a linkage request. */
public class LinkageNotification {
	private Component trigger;

	public LinkageNotification(Component trigger) {
		this.trigger = trigger;
	}

	public Component getTrigger() {
		return trigger;
	}
}
