/*
 * Handles two community URL forms, and both open target 52 with a numeric site_id. The mobile form
 * is parsed into query values and must have page=site and a digit-only id. For the PC form,
 * URLUtil extracts the id. A matched prefix with no usable id returns false without going to the
 * next handler.
 */
package com.cyrarex.mobile.webview.urlprocess;

import android.text.TextUtils;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.util.URLUtil;

import java.util.HashMap;
import java.util.Map;

public class EtaoWankeCommunityHandler extends UrlFilterHandler  {
	private static final String M_ETAO_COMMUNITY_PRE_ONLINE = "http://m.cyrarex.com/wanke/";
	private static final String PC_ETAO_COMMUNITY_PRE_ONLINE = "http://wanke.cyrarex.com/site/";
	@Override
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer) {
		boolean reponseHandleOk = false;
	
		if (condition.startsWith(M_ETAO_COMMUNITY_PRE_ONLINE)) {
			Map<String,String> map = ScanningHandleModule.parseUri(condition);
			String pageName = map.get("page");
			if(!TextUtils.isEmpty(pageName)){
				if(pageName.equals("site")){
					String id = map.get("id");
					if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)){
						HashMap<String,String> bundle = new HashMap<String,String>();
						bundle.put("site_id", id);
						// jumpRefer is not passed on. The result of jumpByTargetId becomes this
						// handler's return value.
						reponseHandleOk = JumpModule.jumpByTargetId(52, bundle);
					}
				}
			}
		
			
		}else if(condition.startsWith(PC_ETAO_COMMUNITY_PRE_ONLINE)){
				String id = URLUtil.getSiteIdFromWanke(condition);
				if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)){
					HashMap<String,String> bundle = new HashMap<String,String>();
					bundle.put("site_id", id);
					reponseHandleOk = JumpModule.jumpByTargetId(52, bundle);
				}
			
		}else{
			if (getNextFilterHandler() != null) {
				reponseHandleOk = getNextFilterHandler().handlerFilterRequest(condition,jumpRefer);
			}
		}
		return reponseHandleOk;
	}

}
