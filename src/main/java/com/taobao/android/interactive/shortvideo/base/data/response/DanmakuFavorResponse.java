/*
 * Response for a danmaku like, where fastjson maps the JSON key result onto the Boolean field
 * data.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DanmakuFavorResponse extends BaseResponse<DanmakuFavorResponse.ABooleanData> {

	public static class ABooleanData implements IMTOPDataObject {
		@JSONField(name = "result") public Boolean data;
	}
}
