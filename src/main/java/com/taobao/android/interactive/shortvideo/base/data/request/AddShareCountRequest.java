/*
 * Request for adding to a share count; the constructor sets its API name, version 2.0 and both
 * flags.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class AddShareCountRequest extends BaseRequest {
	public String targetId;
	public int namespace = 600010501;

	public AddShareCountRequest() {
		API_NAME = "mtop.taobao.media.share.add";
		VERSION = "2.0";
		NEED_ECODE = false;
		NEED_SESSION = true;
	}
}
