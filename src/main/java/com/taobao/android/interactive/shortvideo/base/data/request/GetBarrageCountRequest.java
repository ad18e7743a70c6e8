/*
 * Request for a target's barrage count; targetId starts as an empty string rather than null, and
 * both flags are off.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class GetBarrageCountRequest extends BaseRequest {
	public String targetId = "";
	public int namespace = 600010501;

	public GetBarrageCountRequest() {
		API_NAME = "mtop.taobao.social.barrage.count";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}
}
