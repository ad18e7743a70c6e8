/*
 * Request for one video's detail by id, with optional type, playType and topicId, and an extra
 * parameter passed as one string rather than a map.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class VideoDetailRequest extends BaseRequest {
	public long id = 0;
	public String type = null;
	public String playType = null;
	public long topicId = 0;
	public String extraParam;

	public VideoDetailRequest() {
		API_NAME = "mtop.taobao.mediaplatorm.video.detail";
		VERSION = "3.0";
		NEED_ECODE = false;
		NEED_SESSION = true;
	}
}
