/*
 * Parses the index response into a HaitaoIndexResult. It reads tuan.noon_items and tuan.items as
 * groupon lists, tuan.server_time, and haohuo.total plus haohuo.items.activity_list as the feed.
 * parseData, the parser interface entry, keeps the raw JSON string for the disk cache.
 * HaitaoDataModel's failure fallback calls paraseDataAndCache with false, so the data it reloads
 * from disk is not copied again.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.groupon.dao.GrouponResult;
import com.cyrarex.mobile.groupon.dao.GrouponResultParser;
import com.cyrarex.mobile.haitao.util.Utils;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaitaoIndexResultParser implements EtaoMtopDataParser {

    @Override
    public Object parseData(JSONObject dataJsonObject) {

        return paraseDataAndCache(dataJsonObject, true);
    }

    public Object paraseDataAndCache(JSONObject dataJsonObject, boolean needCache) {
        HaitaoIndexResult feedResult = new HaitaoIndexResult();
        if (needCache) {
            String tempData = dataJsonObject.toString();
            // Stored so HaitaoDataModel can write it to disk after a successful request.
            feedResult.dataJsonString = tempData;

        }
        JSONObject tuan = Utils.optJsonObject(dataJsonObject, "tuan");
        GrouponResultParser parser = new GrouponResultParser();
        GrouponResult middayGrouponResult = (GrouponResult) parser.parseData(Utils.optJsonArray(tuan, "noon_items"));
        feedResult.middayGrouponResult = middayGrouponResult;
        // The server time is stored only on the midday result, after parsing it.
        middayGrouponResult.serverTime = tuan.optString("server_time");
        GrouponResult grouponResult = (GrouponResult) parser.parseData(Utils.optJsonArray(tuan, "items"));
        feedResult.grouponResult = grouponResult;
        feedResult.haitaoFeedResult = haiTaoFeed(Utils.optJsonObject(dataJsonObject, "haohuo"));
        return feedResult;
    }

    private HaitaoFeedResult haiTaoFeed(JSONObject jsonObject) {
        HaitaoFeedResult result = new HaitaoFeedResult();
        // The total is taken from haohuo itself, not from the items object.
        result.total = jsonObject.optInt("total");
        JSONObject itemsObject = Utils.optJsonObject(jsonObject, "items");
        JSONArray dataArray = Utils.optJsonArray(itemsObject, "activity_list");
        List<HaitaoFeedItem> itemList = new ArrayList<HaitaoFeedItem>();
        for (int i = 0; i < dataArray.length(); i++) {
            HaitaoFeedItem feedItem = new HaitaoFeedItem(dataArray.optJSONObject(i));
            itemList.add(feedItem);
        }
        result.itemList = itemList;
        return result;
    }

}
