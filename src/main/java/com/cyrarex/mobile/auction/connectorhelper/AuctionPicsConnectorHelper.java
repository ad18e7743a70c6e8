/*
 * Builds the request parameters for an item query and turns responses into an AuctionPicsResult
 * holding up to ten non-empty image URLs. There are two parse paths. syncPaser reads raw bytes
 * through MTopUtil.fillStatus and, on success, takes URLs from data.images. parseData parses the
 * JSON text held in "result" and takes URLs from data.nid_info. The nid is set only by the
 * one-argument constructor.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.auction.result.AuctionPicsResult;
import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.taobao.tao.TaoApplication;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuctionPicsConnectorHelper implements EtaoMtopDataParser{
	private String nid;
	private static final String NID_KEY = "item_num_id";
	private static final String SIZE_KEY = "page_size";
	private static final String SIZE_VALUE = "10";
	
	private static final String API_KEY = "api";
	private static final String API_VALUE = "mtop.wdetail.getItemDesc";
	private static final String VERSION_KEY = "v";
	private static final String VERSION_VALUE = "*";
	
	public AuctionPicsConnectorHelper(String nid) {
		this.nid = nid;
	}
	
	public AuctionPicsConnectorHelper() {
		
	}
	
	public Object asyncPaser(byte[] data) {
		return null;
	}

	public Map<String, String> getParams() {
        Map<String,String>data=new HashMap<String,String>();
        data.put("nid", nid);
        data.put("detail_mod","nid_info");
        data.put("etao_mtop_inf_code","0301");
        // Device identifier from the UTDevice library, taken with the application context.
        data.put("utdid", UTDevice.getUtdid(TaoApplication.context));
        Map<String,String>params=new HashMap<String,String>();
        // All request fields travel as one JSON string under the single key "params".
        params.put("params",new JSONObject(data).toString());
        return params;
	}

	public Object syncPaser(byte[] data) {
		AuctionPicsResult picsRes = new AuctionPicsResult();
		try {
			// The status placed on picsRes decides whether data is read; any exception is logged,
			// and the result is returned as filled so far.
			JSONObject dataJson = MTopUtil.fillStatus(picsRes, data);
			if (picsRes.isSuccess()) {
				fillData(picsRes, dataJson);
			}
		} catch (Exception e) {
			Log.e("AuctionRatesConnection.syncPaser()", "解析商品图片异常", e);
		}
		return picsRes;
	}
	
	private void fillData(AuctionPicsResult picsRes, JSONObject resJson) {
		JSONObject dataJson = resJson.optJSONObject("data");
		if (null != dataJson) {
			JSONArray imgArray = dataJson.optJSONArray("images");
			if (null != imgArray) {
				int imgLen = imgArray.length();
				// An empty array returns early with no image list set at all, whereas a non-empty
				// array of blank strings sets an empty list.
				if (0 == imgLen) {
					return;
				}
				// Example: 14 entries means only indices 0 to 9 are read, and blank entries among
				// them are dropped, so the list may hold fewer than ten.
				int maxPicSize = 10;
				if (imgLen > maxPicSize) {
					imgLen = maxPicSize;
				}
				List<String> auctionPicsList = new ArrayList<String>(imgLen);
				for (int i = 0;i < imgLen;i++) {
					String picUrl = imgArray.optString(i);
					if (!TextUtils.isEmpty(picUrl)) {
						auctionPicsList.add(picUrl);
					}
				}
				picsRes.setImages(auctionPicsList);
			}
		}
	}

	@Override
	public Object parseData(JSONObject resultObject) {
		String resultStr = resultObject.optString("result");
		if(resultStr==null){
			return null;
		}
		JSONObject mainObject=null;
		try {
			// The payload is JSON text inside "result" and must be parsed a second time; a parse
			// failure yields null.
			mainObject = new JSONObject(resultStr);
		} catch (JSONException e) {
			return null;
		}
		
		AuctionPicsResult picsRes = new AuctionPicsResult();
		// Unlike syncPaser, a missing data object, a missing nid_info array or an empty array
		// returns null rather than a result.
		JSONObject dataObject=mainObject.optJSONObject("data");
		if (null == dataObject) {
			return null;
		}
        JSONArray imgArray=  dataObject.optJSONArray("nid_info");        
		if (null ==imgArray ) {
			return null;
		} else {
			int imgLen = imgArray.length();
			if (0 == imgLen) {
				return null;
			}
			int maxPicSize = 10; // 图片最多10张
			if (imgLen > maxPicSize) {
				imgLen = maxPicSize;
			}
			List<String> auctionPicsList = new ArrayList<String>(imgLen);
			for (int i = 0; i < imgLen; i++) {
				String picUrl = imgArray.optString(i);
				if (!TextUtils.isEmpty(picUrl)) {
					auctionPicsList.add(picUrl);
				}
			}
			picsRes.setImages(auctionPicsList);
		}

		return picsRes;
	}
}
