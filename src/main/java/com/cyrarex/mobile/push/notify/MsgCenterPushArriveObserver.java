/*
 * Callback receiving each message-center push routed to a registered category.
 */
package com.cyrarex.mobile.push.notify;

import com.cyrarex.mobile.push.data.MsgCenterNotifyInfo;

public interface MsgCenterPushArriveObserver {

	public void pushArrive(MsgCenterNotifyInfo msgInfo);
	
}
