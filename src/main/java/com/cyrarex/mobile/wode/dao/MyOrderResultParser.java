/*
 * Turns an order-list response into a MyOrderResult that holds the total count and one OrderItem
 * for each entry of the result array. resultHandler parses the raw response text, takes its data
 * object and passes it to parseData, so both entry points share the same mapping.
 */
package com.cyrarex.mobile.wode.dao;

import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.wode.data.MyOrderResult;
import com.cyrarex.util.EtaoJSONArray;
import com.cyrarex.util.EtaoJSONObject;
import com.cyrarex.util.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderResultParser implements EtaoMtopDataParser,Request.HttpResultHandle{
	public static final String ORDER_STATUS_CREATED = "1";  // 等待你付款
	public static final String ORDER_STATUS_PAYED = "2";  // 等待卖可发货
	public static final String ORDER_STATUS_ACCEPTED = "3";  // 等待卖可接受
	public static final String ORDER_STATUS_PURCHASED = "4";  // 已经采购
	public static final String ORDER_STATUS_DELVERYED = "5";  // 已发货
	public static final String ORDER_STATUS_SUCCESS = "6";  // 交易成功
	public static final String ORDER_STATUS_CLOSED = "100";  // 关闭订单
		
	@Override
	public Object parseData(JSONObject dataJsonObject) {
		MyOrderResult result = new MyOrderResult();
		EtaoJSONObject obj = new EtaoJSONObject(dataJsonObject);
		// The total comes from plusResult.totalCount, with 0 passed to NumberUtil.toInt as the
		// fallback.
		result.total = NumberUtil.toInt(obj.optJSONObject("plusResult").optString("totalCount"),0);
		EtaoJSONArray array = obj.optJSONArray("result");
		List<MyOrderResult.OrderItem> itemList = new ArrayList<MyOrderResult.OrderItem>();
		for(int i=0;i<array.length();i++){
			EtaoJSONObject temp = array.optJSONObject(i);
			MyOrderResult.OrderItem item = new MyOrderResult.OrderItem();
			item.orderId = temp.optString("orderId");
			item.pic = temp.optString("imgUrl");
			item.title = temp.optString("itemTitle");
			item.price = temp.optString("itemPrice");
			item.count = temp.optString("quantity");
			item.totalPrice = temp.optString("totalPrice");
			item.state = temp.optString("status");
			item.stateDes  = temp.optString("statusDes");
			JSONObject skuObj = temp.optJSONObject("skuInfo");
			// Only the values of skuInfo are kept, each wrapped in double quotes and joined by
			// single spaces in key iteration order; values red and L give "red" "L".
			Iterator<?> tempIt = skuObj.keys();
			List<String> tempSku = new ArrayList<String>();
			while(tempIt.hasNext()){
				String key = tempIt.next().toString();
				tempSku.add("\"" + skuObj.optString(key) + "\"");
			}
			item.skuInfo = android.text.TextUtils.join(" ", tempSku);
			itemList.add(item);
		}
		result.orderItems = itemList;
		return result;
	}

	@Override
	public Object resultHandler(String result) {
		try {
			return parseData(new JSONObject(result).optJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
