/*
 * Barrage count response in which the JSON key result becomes the Long field data, which is null
 * rather than 0 when the key is absent.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBarrageCountResponse extends BaseResponse<GetBarrageCountResponse.ALongData> {

	public static class ALongData implements IMTOPDataObject {
		@JSONField(name = "result") public Long data;
	}
}
