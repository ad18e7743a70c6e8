/*
 * Wraps a required JSON object of extra cart item fields: a priority-buy flag read from
 * "isPriorityBuy" and a list of hidden action names read from "hideAction". As in the other
 * getters, the shared static $ipChange, when set, takes over each call through ipc$dispatch.
 * getData returns the wrapped object itself, so any change made to it shows in every later read.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ItemExtra {
	public static transient volatile IpChange $ipChange;
	
	private JSONObject mData = null;
	
	public ItemExtra(JSONObject data) {
		super();
		if(data == null){
			throw new IllegalStateException();
		}
		this.mData = data;
	}
	
	
	public boolean isPriorityBuy() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (Boolean) change.ipc$dispatch("isPriorityBuy.()Z", new Object[]{this});
		}
		// Only the value 1 counts as true; a missing key reads as 0 through fastjson getIntValue,
		// so it gives false, and so does 2.
		return mData.getIntValue("isPriorityBuy") == 1;
	}
	
	public List<String> getHideActionList() {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (List) change.ipc$dispatch("getHideActionList.()Ljava/util/List;", new Object[]{this});
		}
		// A new list is built on each call, empty when the key is missing or the array is empty,
		// so callers never get null.
		List<String> ret = new ArrayList<String>();
		JSONArray hideActions = mData.getJSONArray("hideAction");
		if(hideActions != null && !hideActions.isEmpty()){
			for(Object hideAction:hideActions){
				// Null entries are left out, so ["a", null, 3] yields only "a".
				if(hideAction != null){
					try{
						ret.add((String)hideAction);
					}catch(Throwable t){
						// entries that are not strings are skipped
					}
				}
			}
		}
		
		return ret;
	}
	
	public int getIsPriorityBuy(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Number) change.ipc$dispatch("getIsPriorityBuy.()I", new Object[]{this})).intValue();
		}
		// Raw form of the flag that isPriorityBuy compares with 1; a missing key gives 0.
		return mData.getIntValue("isPriorityBuy");
	}
	
	public JSONObject getData(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (JSONObject) change.ipc$dispatch("getData.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
		}
		return this.mData;
	}
	
	public String toString(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
		}
		// Appends the raw flag to the default Object string, for example "...ItemExtra@1b2c -
		// ItemExtra [,isPriorityBuy=1]".
		return super.toString() +  " - ItemExtra [,isPriorityBuy=" + mData.getLongValue("isPriorityBuy") + "]";
	}
}
