/*
 * Parameterless request for barrage configuration at version 1.0, with both the ecode and session
 * flags off.
 */
package com.taobao.android.interactive.shortvideo.base.data.request;

public class GetBarrageConfigRequest extends BaseRequest {
	public static int namespace = 600010501;

	public GetBarrageConfigRequest() {
		API_NAME = "mtop.taobao.media.barrage.config";
		VERSION = "1.0";
		NEED_ECODE = false;
		NEED_SESSION = false;
	}
}
