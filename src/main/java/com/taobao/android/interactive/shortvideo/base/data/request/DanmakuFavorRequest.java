/*
 * Request for liking a danmaku, carrying parent and target ids and a status value. Unlike most
 * sibling requests, it turns NEED_ECODE on.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class DanmakuFavorRequest extends BaseRequest {
	public static int namespace = 600010501;

	public String parentId;
	public int status;
	public String targetId;

	public DanmakuFavorRequest() {
		API_NAME = "mtop.taobao.media.barrage.like";
		VERSION = "2.0";
		NEED_ECODE = true;
		NEED_SESSION = true;
	}
}
