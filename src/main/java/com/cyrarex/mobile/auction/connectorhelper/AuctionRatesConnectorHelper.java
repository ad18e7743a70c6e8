/*
 * Builds the request parameters for a paged item-review query and parses responses into an
 * AuctionRateResult with totals, a has-next flag and a list of AuctionRateDO. getParams gives a
 * plain auctionNumId, pageNo and pageSize map, while getOutSiteParams wraps nid and fixed fields
 * into one JSON string under "params". parseData picks a parser from the global
 * TaoApplication.isOutSite. fillData reads total, totalPage and rateList directly, and
 * fillOutSiteData unwraps a "result" JSON string and reads data.comment. syncPaser reads raw bytes
 * through MTopUtil.fillStatus and uses fillData. In both parsers the pageNo given at construction
 * is compared with totalPage to decide hasNext.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.auction.data.AuctionRateDO;
import com.cyrarex.mobile.auction.result.AuctionRateResult;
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

public class AuctionRatesConnectorHelper implements EtaoMtopDataParser {
	/**
	 * Set only by the two-argument constructor; the no-argument one leaves nid and pageNo at 0.
	 */
	private long nid;
	private int pageNo;
	private boolean isOutSite=false;
	private static final String API_KEY = "api";
	private static final String API_VALUE = "mtop.wdetail.getItemRates";
	private static final String VERSION_KEY = "v";
	private static final String VERSION_VALUE = "2.0";
	
	private static final String NID_KEY = "auctionNumId";
	private static final String PAGE_NO_KEY = "pageNo";
	private static final String PAGE_SIZE_KEY = "pageSize";
	/**
	 * Page size is fixed at 20 and sent as a string.
	 */
	private static final String PAGE_SIZE_VALUE = "20";
	
	public AuctionRatesConnectorHelper(long nid, int pageNo) {
		this.nid = nid;
		this.pageNo = pageNo;
	}
	
	public AuctionRatesConnectorHelper() {
		
	}
	

	public Object asyncPaser(byte[] data) {
		return null;
	}

	public Map<String, String> getParams() {
		 Map<String,String>data=new HashMap<String,String>();
	        // Numeric values are sent as decimal strings, e.g. pageNo 3 becomes "3".
	        data.put(NID_KEY,String.valueOf(nid));
	        data.put(PAGE_NO_KEY, String.valueOf(pageNo));
	        data.put(PAGE_SIZE_KEY, PAGE_SIZE_VALUE);
		return data;
	}
	
    public Map<String,String> getOutSiteParams() {
        Map<String,String>data=new HashMap<String,String>();
        data.put("nid", "" + nid);
        data.put("detail_mod","comment");
        data.put("etao_mtop_inf_code","0301");
        data.put("utdid", UTDevice.getUtdid(TaoApplication.context));
        Map<String,String>params=new HashMap<String,String>();
        params.put("params",new JSONObject(data).toString());
        return params;
    }

	public Object syncPaser(byte[] data) {
		AuctionRateResult rateRes = new AuctionRateResult();
		try {
			// Any exception, including a NumberFormatException from a non-numeric id in fillData,
			// is logged, and the partly filled result is returned.
			JSONObject dataJson = MTopUtil.fillStatus(rateRes, data);
			if (rateRes.isSuccess()) {
				fillData(rateRes, dataJson);
			}
		} catch (Exception e) {
			Log.e("AuctionRatesConnection.syncPaser()", "解析商品评价异常", e);
		}
		return rateRes;
	}

	private void fillData(AuctionRateResult rateRes, JSONObject data) {
		if(null != data) {
			// optInt gives 0 for a missing key, so an absent totalPage leaves hasNext unset.
			int totalNum = data.optInt("total");
			int totalPage = data.optInt("totalPage");
			rateRes.setTotalNum(totalNum);
			rateRes.setTotalPage(totalPage);
			// Example: pageNo 2 with totalPage 5 sets hasNext; pageNo 5 with totalPage 5 leaves it
			// unset.
			if (pageNo < totalPage) {
				rateRes.setHasNext(true);
			}
			
			JSONArray rateArray = data.optJSONArray("rateList");
			// A null or empty rateList leaves the rate list unset while the totals above are still
			// stored.
			if (null != rateArray && rateArray.length() != 0) {
				List<AuctionRateDO> auctionRates = new ArrayList<AuctionRateDO>(rateArray.length());
				for (int i = 0; i < rateArray.length(); i++) {
					JSONObject rateJson = rateArray.optJSONObject(i);
					if (null != rateJson) {
						AuctionRateDO rate = new AuctionRateDO();
						// Ids arrive as strings and are parsed only when non-empty; Long.parseLong
						// throws on non-numeric text.
						String idStr = rateJson.optString("id");
						if (!TextUtils.isEmpty(idStr)) {
							rate.setId(Long.parseLong(idStr));
						}
						String nidStr = rateJson.optString("auctionNumId");
						if (!TextUtils.isEmpty(nidStr)) {
							rate.setNid(Long.parseLong(nidStr));
						}
						rate.setUserNick(rateJson.optString("userNick"));
						rate.setUserStar(rateJson.optInt("userStar"));
						rate.setContent(rateJson.optString("feedback"));
						rate.setDate(rateJson.optString("feedbackDate"));
						auctionRates.add(rate);
					}
				}
				rateRes.setAuctionRates(auctionRates);
			}
		}
	}

	@Override
	public Object parseData(JSONObject resultObject) {
		AuctionRateResult rateRes = new AuctionRateResult();
		// Chooses the response layout from the application-wide flag, not from this instance's
		// isOutSite field.
		if(!TaoApplication.isOutSite){
			fillData(rateRes, resultObject);
		}else{
			fillOutSiteData(rateRes, resultObject);
		}
		
		return rateRes;
	}


	
	private void fillOutSiteData(AuctionRateResult rateRes, JSONObject resultObject){
		// The review payload is JSON text inside "result"; on a parse failure the trace is printed
		// and the result is returned empty.
		String resultStr = resultObject.optString("result");
		if(resultStr==null)
			return;
		JSONObject mainObject = null;
		try {
			mainObject = new JSONObject(resultStr);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		JSONObject dataObject = mainObject.optJSONObject("data");
		if(dataObject==null)
			return;
		JSONObject commentJson=dataObject.optJSONObject("comment");
		if(commentJson==null)
			return;
		JSONObject headerJson=commentJson.optJSONObject("header");
		if(headerJson==null)
			return;
	    // Only the page count is taken from the header; the total count stays unset on this path.
	    int totalPage=headerJson.optInt("totalPage");
	    int pageNow=headerJson.optInt("nowPage");
	    rateRes.setTotalPage(totalPage);
	    // Same has-next rule as fillData: the requested page must be below totalPage.
	    if (pageNo < totalPage) {
			rateRes.setHasNext(true);
		}
	    // Body entries fill only nick, comment text and date, so id, nid and star stay unset for
	    // these reviews.
	    JSONArray rateArray = commentJson.optJSONArray("body");
        if(null == rateArray || rateArray.length() == 0) return;   
        List<AuctionRateDO> auctionRates = new ArrayList<AuctionRateDO>(rateArray.length());
        for (int i = 0; i < rateArray.length(); i++) {
            JSONObject rateJson = rateArray.optJSONObject(i);
            if (null != rateJson) {
                AuctionRateDO rate = new AuctionRateDO();
                rate.setUserNick(rateJson.optString("usernick"));
                rate.setContent(rateJson.optString("comment"));
                rate.setDate(rateJson.optString("date"));
                auctionRates.add(rate);
            }
        }
        rateRes.setAuctionRates(auctionRates);

	}
	
}
