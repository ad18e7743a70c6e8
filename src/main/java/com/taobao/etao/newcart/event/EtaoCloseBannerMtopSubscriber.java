/*
 * Closes a banner by hiding its component, removing it from the presenter's component list and
 * refreshing the view. It then parses the "mappingData" event field as a JSON array. For each
 * entry that has a "params" object, it sets params.event to "close", tags the entry with
 * event_type "mtop" and passes it to the event service. Parsing and dispatch errors are swallowed.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEvent;

import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class EtaoCloseBannerMtopSubscriber extends BaseSubscriber {
	@Override
	public void onHandleEvent(TradeEvent event) {
		// hide component
		ComponentBizUtils.hideComponent(mComponent);

		//remove component
        if( event != null && event.getPresenter() != null
            && event.getPresenter().getDataContext() != null && event.getPresenter().getDataContext().getComponents() != null ){
            // The component is removed from the data context before the refresh, so the refreshed
            // view no longer contains it.
            event.getPresenter().getDataContext().getComponents().remove(mComponent);
        }

		mPresenter.getViewManager().refresh();

		JSONObject fieldJson = getEventFields();
		if(fieldJson != null){
			String mappingData = fieldJson.getString("mappingData");

			try{
				JSONArray mtopInfo =  JSON.parseArray(mappingData);

				IEvent eventService  = UNWManager.getInstance().getService(IEvent.class);
				if(eventService != null){
					for(int i = 0; i<mtopInfo.size() ;i++){
						JSONObject js = replaceMtopJson(mtopInfo.getJSONObject(i),"close");
						if(js != null) {
							js.put("event_type","mtop");
							eventService.parseJson(js);
						}
					}
				}


			} catch (Throwable e){

			}
		}

	}

	/**
	 * Changes the given entry in place and returns it. It returns null when the entry or its
	 * "params" object is missing, and the caller then skips that entry.
	 */
	private JSONObject replaceMtopJson(JSONObject json, String requestEvent) {
		if(json == null){
			return null;
		}

		JSONObject params =  json.getJSONObject("params");
		if(params == null){
			return null;
		}

		params.put("event", requestEvent);
		json.remove("params");
		json.put("params",params);

		return json;
	}
}
