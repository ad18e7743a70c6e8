/*
 * Paged request for a target's danmaku list; pageIndex and pageSize stay 0 unless the caller sets
 * them.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class DanmakuListRequest extends BaseRequest {
	public String targetId;
	public int pageIndex;
	public int pageSize;
	public int namespace = 600010501;

	public DanmakuListRequest() {
		API_NAME = "mtop.taobao.media.barrage.list";
		VERSION = "2.0";
		NEED_ECODE = false;
		NEED_SESSION = true;
	}

}
