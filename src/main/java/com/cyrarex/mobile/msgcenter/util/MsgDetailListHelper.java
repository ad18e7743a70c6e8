/*
 * Turns message-center JSON into message detail objects. fillMsgDetailList walks the "list" array,
 * buildMsgDetailInfo maps each item and its "contentJson" object, and buildMsgDetaiContentDO
 * parses the nested "content" string into link, jump and user data. Bad items are logged and
 * skipped rather than failing the whole list.
 */
package com.cyrarex.mobile.msgcenter.util;

import com.alibaba.fastjson.JSON;
import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.searchhelper.CommonSearchListHelper;
import com.cyrarex.mobile.msgcenter.data.MsgCenterUserInfo;
import com.cyrarex.mobile.msgcenter.data.MsgDetaiContentDO;
import com.cyrarex.mobile.msgcenter.data.MsgDetailListDO;
import com.cyrarex.mobile.msgcenter.data.MsgDetailNewDO;
import com.cyrarex.mobile.msgcenter.data.MsgMainDO;
import com.cyrarex.util.JsonToBeanHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailListHelper  extends CommonSearchListHelper{
	
		
	/**
	 * Returns null when the input or its contentJson object is missing or cannot be mapped;
	 * otherwise the detail object carries the whole item mapped as MsgMainDO plus the parsed
	 * content.
	 */
	public static MsgDetailListDO buildMsgDetailInfo(JSONObject jsObjInput) throws JSONException {
		MsgDetailListDO mdldo=null;
		if (jsObjInput == null) {
			return null;
		}
		MsgMainDO msgMainDO=new MsgMainDO();
		msgMainDO=JsonToBeanHelper.fromJson(jsObjInput, MsgMainDO.class);		
	    JSONObject object = jsObjInput.optJSONObject("contentJson");
        if ((object != null) && ((mdldo = JsonToBeanHelper.fromJson(object, MsgDetailListDO.class, sdf)) != null)){
        	//根据MsgDetailListDO里面的content来构建contentDO
        	mdldo.setMsgMainDO(msgMainDO);
        	MsgDetaiContentDO contentDO=null;
        	// A content string that is not valid JSON is only logged, so the item is still
        	// returned, with a null contentDO.
        	try {
				String content=mdldo.getContent();
				if (content != null) {
					JSONObject contentJs =new JSONObject(content);
					contentDO=buildMsgDetaiContentDO(contentJs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	mdldo.setContentDO(contentDO);
        	return mdldo;
        }
            return null;
    }
	
	
	/**
	 * Only the first entries of hrefList and userInfo are read; msgContent, target and hrefTitle
	 * are set only when hrefList has at least one entry, so for {"msgContent":"hi"} none of them
	 * is set.
	 */
	public static MsgDetaiContentDO buildMsgDetaiContentDO(JSONObject jsObj) throws JSONException {
		MsgDetaiContentDO contentDO=null;
		if(jsObj==null){
			return null;
		}
		contentDO=new MsgDetaiContentDO();
			//推送消息的内容
			String msgContent=jsObj.optString("msgContent");
			
			String jsonStr=jsObj.toString();
			// The same JSON is also bound wholesale by fastjson, independent of the field-by-field
			// reads below.
			MsgDetailNewDO newDetail=JSON.parseObject(jsonStr,MsgDetailNewDO.class);
			contentDO.setDetailNewDO(newDetail);
			JSONArray hrefList=jsObj.optJSONArray("hrefList");
			if(hrefList!=null&&hrefList.length()>0){
				JSONObject hrefObj= hrefList.getJSONObject(0);
				String target=hrefObj.optString("target");
				String hrefTitle=hrefObj.optString("hrefTitle");
				JSONObject paramsObj=hrefObj.optJSONObject("params");
				if(paramsObj!=null){
					HashMap<String, String> paramMap=new HashMap<String, String>();
					//得到所有的key
					Iterator<String> it = paramsObj.keys();
					while(it.hasNext()){
						String key = it.next();
						// optString turns every parameter value into text, e.g. {"id":5} gives
						// "5".
						String value=paramsObj.optString(key);
						paramMap.put(key, value);
					}
					contentDO.setParamMap(paramMap);
				}
				contentDO.setHrefTitle(hrefTitle);
				contentDO.setMsgContent(msgContent);
				contentDO.setTarget(target);
			}
				
			JSONObject jumpObj= jsObj.optJSONObject("jump");
			if(jumpObj!=null){
				// optString returns an empty string for a missing key, so a jump object without
				// url or jumpTitle still creates the jump data with empty values.
				String url=jumpObj.optString("url");
				String jumpTitle=jumpObj.optString("jumpTitle");
				contentDO.createMsgJumpDO();
				contentDO.msgJumpDO.hrefTitle=jumpTitle;
				contentDO.msgJumpDO.url=url;
			}
			
		    JSONArray userInfoList=jsObj.optJSONArray("userInfo");
		    if(userInfoList!=null&&userInfoList.length()>0){
				JSONObject userObj= userInfoList.getJSONObject(0);
				String ulogo=userObj.optString("ulogo");
				String uname=userObj.optString("uname");
				String uaction=userObj.optString("uaction");
				MsgCenterUserInfo userInfo=new MsgCenterUserInfo();
				userInfo.setUlogo(ulogo);
				userInfo.setUname(uname);
				userInfo.setUaction(uaction);
				contentDO.setUserInfo(userInfo);
		    }
		
		    return contentDO;
	}
	
	
    /**
     * A null object leaves resultDO unchanged; update and has-next data are filled before the
     * items.
     */
    public static void fillMsgDetailList(ListResultDO resultDO, JSONObject jsObj) {
        if (jsObj == null) return;
        fillUpdateInfo(resultDO, jsObj);
        fillHasNextInfo(resultDO, jsObj);
        JSONArray jsList = jsObj.optJSONArray("list");
        if (jsList != null) {
            ArrayList<Object> zhidemaiList = new ArrayList<Object>();
            for (int i = 0; i < jsList.length(); i++) {
                try {
                    JSONObject item = jsList.optJSONObject(i);
                    // Non-object entries and items whose build returns null are skipped, so a list
                    // [obj, 7, obj] yields two items if both objects map.
                    if (item == null) continue;
                    try {
                    	MsgDetailListDO zhiDeMai = buildMsgDetailInfo(item);
                        if (zhiDeMai != null) {
                            zhidemaiList.add(zhiDeMai);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty result leaves any earlier item list on resultDO in place instead of
            // replacing it with an empty one.
            if (zhidemaiList.size() > 0) {
                resultDO.setItemList(zhidemaiList);
            }
        }
    }
	
	
}
