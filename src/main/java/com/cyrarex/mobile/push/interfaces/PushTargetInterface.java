package com.cyrarex.mobile.push.interfaces;

import java.util.Map;

/**
 * 消息中心推送Push参数的接口
 */
public interface PushTargetInterface {

	/**
	 * 获取推送参数，第一个为参数名，第二个为参数类型
	 */
	public Map<String, Class> getPushParams();
}
