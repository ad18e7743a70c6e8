/*
 * Wraps a required JSON object and reads an icon label's display text, text color, background
 * color and picture link from its "text", "color", "bgColor" and "pic" keys. Every method first
 * checks the shared static $ipChange. When it is set, the method hands the call to its
 * ipc$dispatch with a signature string and this instance, and returns that result instead of
 * reading the data.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class Icon{
	public static transient volatile IpChange $ipChange;
	private JSONObject data;
	
	
	/**
	 * A null object is rejected with IllegalStateException, so no getter needs a null check on
	 * data.
	 */
	public Icon(JSONObject data) {
		super();
		if (data == null) {
			throw new IllegalStateException();
		}
		this.data = data;
	}
	
	/**显示文案*/
	public String getText(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("getText.()Ljava/lang/String;", new Object[]{this});
		}
		return data.getString("text");
	}
	
	/*标签文字颜色值*/
	public String getTextColor(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("getTextColor.()Ljava/lang/String;", new Object[]{this});
		}
		return data.getString("color");
	}
	
	/*标签背景颜色值*/
	public String getBackgroundColor(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("getBackgroundColor.()Ljava/lang/String;", new Object[]{this});
		}
		return data.getString("bgColor");
	}
	
	/*标签图片链接*/
	public String getPic(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("getPic.()Ljava/lang/String;", new Object[]{this});
		}
		return data.getString("pic");
	}
	
	public String toString(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
		}
		// Built from the four getters, so a key missing from the data shows as null, for example
		// "[text=null, textColor=null, backgroundColor=null, pic=null]".
		return "[text=" + getText() + ", textColor=" + getTextColor() + ", backgroundColor=" + getBackgroundColor()
				+ ", pic=" + getPic() +  "]";
	}
}
