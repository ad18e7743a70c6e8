/*
 * Request for a paged list of videos associated with one video. By default, start 0 and limit 10
 * ask for the first ten items.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

import java.util.HashMap;
import java.util.Map;

public class RecommendListRequest extends BaseRequest {
	public String bizParameters = null;
	public String tppParameters = null;
	public String type = null;
	public long id = 0;
	public int start = 0;
	public int limit = 10;
	public long topicId = 0;
	/**
	 * Starts as an empty map rather than null, so callers can add entries without creating it.
	 */
	public Map<String, Object> extraParam = new HashMap<>(); // 额外传输参数

	public RecommendListRequest() {
		API_NAME = "mtop.mediaplatform.video.detail.associated";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = true;
	}
}
