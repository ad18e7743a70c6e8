/*
 * Reads a target's share count, and unlike AddShareCountRequest it leaves the session flag off.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class GetShareCountRequest extends BaseRequest {
	public String targetId = "";
	public int namespace = 600010501;

	public GetShareCountRequest() {
		API_NAME = "mtop.taobao.media.share.count";
		VERSION = "2.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}

}
