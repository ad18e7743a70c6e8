/*
 * Wraps a cart component's JSON fields, reading title, background URL and link as strings and
 * deriving an end time from a nested countdown object.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

/**
 * 
 * @describe 标题 活动 类
 *
 */
public class ExhibitionbarComponent extends Component {
	
	private CountDown mCountDown;

	public ExhibitionbarComponent(JSONObject fields) {
		super(fields);
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getBackGroundUrl() {
		return fields.getString("bgUrl");
	}

	public String getUrl() {
		return fields.getString("url");
	}

	/**
	 * Rebuilds mCountDown on every call and returns 0 when "countdown" is absent, leaving the
	 * previous mCountDown unchanged.
	 */
	public long getEndTime() {
		JSONObject countDowmJsonObject = fields.getJSONObject("countdown");
		if (countDowmJsonObject != null) {
			mCountDown = new CountDown(countDowmJsonObject);
			return mCountDown.getEndTime();
		}
		return 0;
	}

}
