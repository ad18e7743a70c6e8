/*
 * Turns a shipment tracking response into a TransportResult: a flat itemList of section headers
 * and tracking events for display, plus the ordered goods as one OrderItem. parseData reads the
 * result object and appends, in this order, the domestic courier section, the transfer agent
 * section and a foreign courier header, each only when it has data. resultHandler parses the raw
 * text and passes its data object to parseData.
 */
package com.cyrarex.mobile.wode.dao;

import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wode.data.MyOrderResult;
import com.cyrarex.mobile.wode.data.TransportResult;
import com.cyrarex.util.EtaoJSONArray;
import com.cyrarex.util.EtaoJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportResultParser implements EtaoMtopDataParser,Request.HttpResultHandle {

	@Override
	public Object parseData(JSONObject dataJsonObject) {
		EtaoJSONObject obj = new EtaoJSONObject(dataJsonObject).optEtaoJSONObject("result");
		TransportResult result = new TransportResult();
		// Makes sure the list holds only the rows added below.
		result.itemList.clear();
		EtaoJSONArray array =obj.optJSONArray("inlandLocusList");
		if(array.length()>0){
			TransportResult.Item item = new TransportResult.Item();
			item.isHeader = true;
			// isInner marks the domestic section; the other two headers set it false.
			item.isInner = true;
			item.headTitle = "国内快递["+obj.optString("inlandTrackName")+"]";
			item.orderId = "转运单号["+obj.optString("inlandTrackNo")+"]";
			result.itemList.add(item);
			// Inserting each event at index 0 reverses the array, so events e1, e2, e3 come out as
			// e3, e2, e1; a LinkedList keeps each front insert cheap.
			List<TransportResult.Item> tempList = new LinkedList<TransportResult.Item>();
			for(int i=0;i<array.length();i++){
				tempList.add(0,getInnerItem(array.optJSONObject(i)));
			}
			result.itemList.addAll(tempList);
		}
		array = obj.optJSONArray("orderLocusInfoList");
		if(array.length()>0){
			TransportResult.Item item = new TransportResult.Item();
			item.isHeader = true;
			item.isInner = false;
			item.headTitle = "转运商["+obj.optString("zhuanyunName")+"]";
			// Unlike the domestic and foreign headers, this header leaves orderId unset.
			result.itemList.add(item);
			List<TransportResult.Item> tempList = new LinkedList<TransportResult.Item>();
			for(int i=0;i<array.length();i++){
				// Agent events read content and nowTime through getOuterItem, while domestic
				// events read desc and date through getInnerItem.
				tempList.add(0,getOuterItem(array.optJSONObject(i)));
			}
			result.itemList.addAll(tempList);
		}
		String outLocusName=  obj.optString("outLocusName");
		// The foreign courier gets a header row only, with no event rows, and only when its name
		// is non-empty.
		if(!TextUtils.isEmpty(outLocusName)){
			TransportResult.Item item = new TransportResult.Item();
			item.isHeader = true;
			item.isInner = false;
			item.headTitle = "国外快递["+outLocusName+"]";
			item.orderId = "转运单号["+obj.optString("outLocusTrackNo")+"]";
			result.itemList.add(item);
		}
		JSONObject orderObj = obj.optEtaoJSONObject("orderDetailDO");
		// orderId is not set here, unlike in MyOrderResultParser.
		MyOrderResult.OrderItem orderItem = new MyOrderResult.OrderItem();
		orderItem.title =orderObj.optString("itemTitle");
		orderItem.pic =orderObj.optString("imgUrl");
		orderItem.count =orderObj.optString("quantity");
		orderItem.totalPrice =orderObj.optString("totalPrice");
		orderItem.price =orderObj.optString("itemPrice");
		orderItem.state =orderObj.optString("status");
		orderItem.stateDes =orderObj.optString("statusDes");
		JSONObject skuObj = orderObj.optJSONObject("skuInfo");
		// Same SKU formatting as the order list: values only, each in double quotes, joined by
		// spaces.
		Iterator<?> tempIt = skuObj.keys();
		List<String> tempSku = new ArrayList<String>();
		while(tempIt.hasNext()){
			String key = tempIt.next().toString();
			tempSku.add("\"" +skuObj.optString(key) + "\"");
		}
		orderItem.skuInfo = android.text.TextUtils.join(" ", tempSku);
		result.orderItem = orderItem;
		return result;
	}

	@Override
	public Object resultHandler(String result) {
		try {
			return parseData(new JSONObject(result).optJSONObject("data"));
		} catch (JSONException e) {
			// Invalid JSON gives null after the stack trace prints.
			e.printStackTrace();
		}
		return null;
	}
	
	public TransportResult.Item getInnerItem(EtaoJSONObject obj){
		TransportResult.Item item = new TransportResult.Item();
		item.isHeader = false;
		item.info = obj.optString("desc");
		item.time = obj.optString("date");
		return item;
	}
	
	public TransportResult.Item getOuterItem(EtaoJSONObject obj){
		TransportResult.Item item = new TransportResult.Item();
		item.isHeader = false;
		item.info = obj.optString("content");
		item.time = obj.optString("nowTime");
		return item;
	}
}
