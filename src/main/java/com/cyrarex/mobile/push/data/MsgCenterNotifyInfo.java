/*
 * Plain holder pairing the parsed message-center fields with the push payload, so observers get
 * both in one argument.
 */
package com.cyrarex.mobile.push.data;

public class MsgCenterNotifyInfo {
	
	private PushMsgCenterInfo msgCenterInfo;
	private PushNotifyInfo pushInfo;
	public PushMsgCenterInfo getMsgCenterInfo() {
		return msgCenterInfo;
	}
	public void setMsgCenterInfo(PushMsgCenterInfo msgCenterInfo) {
		this.msgCenterInfo = msgCenterInfo;
	}
	public PushNotifyInfo getPushInfo() {
		return pushInfo;
	}
	public void setPushInfo(PushNotifyInfo pushInfo) {
		this.pushInfo = pushInfo;
	}
	
}
