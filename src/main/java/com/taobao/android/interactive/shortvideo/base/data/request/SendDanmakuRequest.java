/*
 * Publishes a danmaku with its text, a vtime value and a barrage id against a target, with both
 * the ecode and session flags on.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class SendDanmakuRequest extends BaseRequest {
	public String targetId;
	public String content;
	public long vtime;
	public long barrageId;
	public int namespace = 600010501;

	public SendDanmakuRequest() {
		API_NAME = "mtop.taobao.media.barrage.publish";
		VERSION = "2.0";
		NEED_ECODE = true;
		NEED_SESSION = true;
	}
}
