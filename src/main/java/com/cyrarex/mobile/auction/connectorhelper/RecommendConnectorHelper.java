/*
 * Builds the request parameters for a same-store recommendation call and turns its JSON reply into
 * a RecommendResult that holds a list of ListAuctionDO items. The item id passed to the
 * constructor is the only state, and only getParams reads it. Replies come in two shapes.
 * syncPaser takes raw bytes, lets MTopUtil.fillStatus set the status and return the body, and then
 * fillData reads data.result. parseData instead takes a body whose result field is itself a JSON
 * string. In both paths that string is parsed again, and each object in data.v2v.item_data becomes
 * one item with an id, title, price and picture.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.auction.result.RecommendResult;
import com.cyrarex.mobile.common.util.MTopUtil;
import com.cyrarex.mobile.jiukuaijiu.data.ListAuctionDO;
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

public class RecommendConnectorHelper implements EtaoMtopDataParser {
    /**
     * Sent as the nid request parameter; it stays null when the no-argument constructor is used.
     */
    private String nid;

    public RecommendConnectorHelper() {
    }

    public RecommendConnectorHelper(String nid) {
        this.nid = nid;
    }

    /**
     * Returns null for any input; replies are parsed by syncPaser or parseData instead.
     */
    public Object asyncPaser(byte[] data) {
        return null;
    }

    /**
     * Puts four values into a JSON object and sends it as the string value of a single key,
     * params. For nid 123 the map has one entry whose value is text such as
     * {"nid":"123","detail_mod":"v2v",...}, with key order set by HashMap.
     */
    public Map<String, String> getParams() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("nid", nid);
        data.put("detail_mod", "v2v");
        data.put("etao_mtop_inf_code", "0301");
        data.put("utdid", UTDevice.getUtdid(TaoApplication.context));
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", new JSONObject(data).toString());
        return params;
    }

    /**
     * Returns a RecommendResult in every case, even when fillStatus reports failure or parsing
     * throws. Any exception is logged, and the result keeps whatever status and data were set
     * before it.
     */
    public Object syncPaser(byte[] all) {
        RecommendResult result = new RecommendResult();
        try {
            JSONObject jsonObject = MTopUtil.fillStatus(result, all);
            if (result.isSuccess()) {
                fillData(result, jsonObject);
            }
        } catch (Exception e) {
            Log.e(RecommendConnectorHelper.class.getName(), "解析同店推荐商品异常", e);
        }
        return result;
    }

    @Override
    public Object parseData(JSONObject jsonObject) {
        RecommendResult result = new RecommendResult();

        String resultObject = jsonObject.optString("result");
        if (resultObject == null) {
            return null;
        }

        JSONObject object = null;
        // If result is absent or is not JSON text, this parse fails and the method returns null
        // rather than an empty result.
        try {
            object = new JSONObject(resultObject);
        } catch (JSONException e) {
            return null;
        }

        JSONObject dataObject = object.optJSONObject("data");
        // A missing data or v2v level ends in null, so callers get either null or a result marked
        // successful.
        if (dataObject == null || dataObject.optJSONObject("v2v") == null) {
            return null;
        }
        JSONArray moduleArray = dataObject.optJSONObject("v2v").optJSONArray("item_data");
        if (moduleArray == null) {
            return null;
        }

        List<ListAuctionDO> auctions = new ArrayList<ListAuctionDO>(moduleArray.length());
        // Null entries in item_data are skipped, so the list can end up shorter than the array.
        for (int i = 0; i < moduleArray.length(); i++) {
            JSONObject auctionObject = moduleArray.optJSONObject(i);
            if (auctionObject != null) {
                ListAuctionDO auction = new ListAuctionDO();

                String nidStr = auctionObject.optString("nid");
                // An empty nid leaves the item's id unset; a non-numeric one throws
                // NumberFormatException out of this method.
                if (!TextUtils.isEmpty(nidStr)) {
                    auction.setNid(Long.valueOf(nidStr));
                }

                auction.setTitle(auctionObject.optString("title"));
                // optDouble yields NaN when price is missing or is not a number.
                auction.setCurrentPrice(auctionObject.optDouble("price"));
                auction.setPic(auctionObject.optString("pic"));

                auctions.add(auction);
            }
        }


        result.setAuctions(auctions);
        // Success is set here because no status check runs on this path, unlike in syncPaser.
        result.setSuccess(true);


        return result;
    }

    private void fillData(RecommendResult result, JSONObject jsonObject) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }

        // On this path the nested JSON string sits under data.result, one level deeper than in
        // parseData.
        String resultObject = dataObject.optString("result");
        if (resultObject == null) {
            return;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(resultObject);
        } catch (JSONException e) {
            return;
        }

        // This chain has no null checks between levels. An exception from it reaches syncPaser,
        // which logs it, and no auctions are set.
        JSONArray moduleArray = object.optJSONObject("data").optJSONObject("v2v").optJSONArray("item_data");
        if (moduleArray == null) {
            return;
        }

        List<ListAuctionDO> auctions = new ArrayList<ListAuctionDO>(moduleArray.length());
        for (int i = 0; i < moduleArray.length(); i++) {
            JSONObject auctionObject = moduleArray.optJSONObject(i);
            if (auctionObject != null) {
                ListAuctionDO auction = new ListAuctionDO();

                String nidStr = auctionObject.optString("nid");
                // An empty nid leaves the id unset; a non-numeric one throws
                // NumberFormatException, which syncPaser catches and logs.
                if (!TextUtils.isEmpty(nidStr)) {
                    auction.setNid(Long.valueOf(nidStr));
                }

                auction.setTitle(auctionObject.optString("title"));
                auction.setCurrentPrice(auctionObject.optDouble("price"));
                auction.setPic(auctionObject.optString("pic"));

                auctions.add(auction);
            }
        }


        // Leaves the status set by fillStatus untouched.
        result.setAuctions(auctions);
    }
}
