/*
 * Fetches and caches whether the logged-in user may publish comments, keeping the answer in static
 * fields on TaoApplication and in a SharedPreferences file. updateWankePublishRule sends an async
 * request for the current user id. On a successful reply with data, it writes the flag to both
 * places, and on a refusal it also writes the reason message. initWankePublishRule reloads those
 * fields from the cache, so calling it first gives the cached or default state until a reply
 * arrives.
 */
package com.cyrarex.mobile.wanke.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.wanke.connectorhelper.WankePublicRuleParser;
import com.cyrarex.mobile.wanke.result.WankeBaseData;
import com.taobao.tao.TaoApplication;

public class WankePublishRuleModel {
	public static final String SP_WANKE_PUBLISH_RULE = "wanke_publish_rule";
	public static final String SP_LIMIT_REASON = "limit_reason";
	public static final String SP_CAN_PUBLIC_COMMENT = "can_publish_comment";

	/**
	 * Each call builds a new object; the class keeps no fields, so any instance behaves the same.
	 */
	public static WankePublishRuleModel getInstance(){
		return new WankePublishRuleModel();
	}
	
	/**
	 * 更新万客发布评论规则
	 */
	public void updateWankePublishRule(){
		String userId = LoginInfo.getInstance().getUserId();
		// With no logged-in user nothing is requested and the static fields keep their current
		// values.
		if(!TextUtils.isEmpty(userId)){
			EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_PUBLISH_RULE);
			connector.asyncRequest(WankePublicRuleParser.getRequestParams(userId), new EtaoMtopHandler(){
				
				@Override
				public void onResult(EtaoMtopResult result) {
					// A failed request or null data leaves both the static fields and the cached
					// values untouched.
					if(result.isSuccess()){
						WankeBaseData data = (WankeBaseData)result.getData();
						if(data != null){
							SharedPreferences.Editor editor = TaoApplication.context.getSharedPreferences(SP_WANKE_PUBLISH_RULE, 0).edit();
							if(data.isSuccess()){
								TaoApplication.canPublishComment = true;
								editor.putBoolean(SP_CAN_PUBLIC_COMMENT, true);
							} else {
								// A refusal stores data.msg as the limit reason in memory and in
								// the cache.
								TaoApplication.canPublishComment = false;
								TaoApplication.wankePublishCommentLimitReason = data.msg;
								editor.putBoolean(SP_CAN_PUBLIC_COMMENT, false);
								editor.putString(SP_LIMIT_REASON, data.msg);
							}
							editor.commit();
						}
					}
				}
			});
		}
	}
	
	/**
	 * 从本地缓存初始化评论可发布数据
	 */
	public void initWankePublishRule(){
		SharedPreferences sp = TaoApplication.context.getSharedPreferences(SP_WANKE_PUBLISH_RULE, 0);
		// With nothing cached the flag defaults to true, so a user who never got a reply may
		// publish, and the reason defaults to null.
		TaoApplication.canPublishComment = sp.getBoolean(SP_CAN_PUBLIC_COMMENT, true);
		TaoApplication.wankePublishCommentLimitReason = sp.getString(SP_LIMIT_REASON, null);
	}
}
