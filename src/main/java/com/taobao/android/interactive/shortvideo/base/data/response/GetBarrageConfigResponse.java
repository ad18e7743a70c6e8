/*
 * Response for barrage configuration, where fastjson fills the barrageConfigs list from the JSON
 * key result. The list stays null if that key is missing.
 */
package com.taobao.android.interactive.shortvideo.base.data.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.interactive.shortvideo.base.data.model.BarrageConfig;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetBarrageConfigResponse extends BaseResponse<GetBarrageConfigResponse.ResultData> {

	public static class ResultData implements IMTOPDataObject {

		@JSONField(name = "result") public List<BarrageConfig> barrageConfigs;

	}

}
