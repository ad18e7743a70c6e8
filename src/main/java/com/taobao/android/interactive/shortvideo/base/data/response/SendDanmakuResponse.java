/*
 * Publish response in which the key result fills a primitive long, so a missing value reads as 0
 * rather than null.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendDanmakuResponse extends BaseResponse<SendDanmakuResponse.ALongData> {

	public static class ALongData implements IMTOPDataObject {
		@JSONField(name = "result") public long data;
	}
}
