/*
 * Exposes a label component's JSON fields, as listed in the meta block, through getters that read
 * this.fields on every call, so each getter returns null when its key is absent.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

//************************************meta************************************************
//{
//    "name":"LabelComponent",
//    "fields":[
//      {
//        "name":"value",
//        "type":"string"
//      },
//      {
//        "name":"css",
//        "type":"TextStyle"
//      },
//      {
//        "name":"url",
//        "type":"string"
//      },
//      {
//        "name":"icon",
//        "type":"string"
//      },
//      {
//        "name":"desc",
//        "type":"string"
//      }
//      {
//        "name":"title",
//        "type":"string"
//      }
//    ]
//  }
//******************************************************************************************
public class LabelComponent extends Component {

	/**
	 * Keeps no state of its own; all data lives in the fields object handed to the parent.
	 */
	public LabelComponent(JSONObject fields, BuyEngine engine) {
		super(fields, engine);
	}
	
	public String getValue(){
		return this.fields.getString("value");
	}
	
	/**
	 * Wraps the css object in a new TextStyle on each call, and returns null when the css key is
	 * absent.
	 */
	public TextStyle getTextStyle(){
		JSONObject jsonObject = this.fields.getJSONObject("css");
        return jsonObject != null ? new TextStyle(jsonObject):null;
	}
	
	public String getUrl(){
		return this.fields.getString("url");
	}
	
	public String getIcon(){
		return this.fields.getString("icon");
	}
	
	public String getDesc(){
		return this.fields.getString("desc");
	}
	
	public String getTitle(){
		return this.fields.getString("title");
	}
	
	/**
	 * Appends only value and url after the parent's text, leaving out css, icon, desc and title.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(" - LabelComponent [");
		sb.append("value=");
		sb.append(this.getValue());
		sb.append(" url=");
		sb.append(this.getUrl());
		sb.append("]");
		
		return sb.toString();
	}
}
