/*
 * Holds a rank's code, value, current experience and next experience, all as strings parsed from
 * JSON.
 */
package com.cyrarex.mobile.wanke.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RankDO  implements Serializable{
	
	
	public String code;
	public String value;
	public String exp;
	@JSONField(name="next_exp")
	public String nextExp;
}
