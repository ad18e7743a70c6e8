package com.taobao.wireless.trade.mcart.sdk.engine;

/** Told when a component changed in a way the server must answer (linkage). */
public interface LinkageDelegate {

	void respondToLinkage(LinkageNotification notification);
}
