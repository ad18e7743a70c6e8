/*
 * Turns the favourites goods page JSON into a FavoriteAuctionsData holding the hasNext flag and
 * the item list. Each element of collectionItemList is taken back as JSON text and mapped by
 * fastjson into an AuctionDO.
 */
package com.cyrarex.mobile.favorite.util;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.favorite.data.AuctionDO;
import com.cyrarex.mobile.favorite.data.FavoriteAuctionsData;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏夹商品首页数据解析器
 *
 */
public class FavoriteAuctionDataParser implements EtaoMtopDataParser{

	@Override
	public Object parseData(JSONObject dataObject) {
		FavoriteAuctionsData data = new FavoriteAuctionsData();
		// A null object still returns an empty FavoriteAuctionsData rather than null. A missing
		// hasNext reads as false.
		if(dataObject != null){
			//判断是否还有下一页
			data.setHasNext(dataObject.optBoolean("hasNext"));
			//获得收藏商品集合
			JSONArray auctionArray = dataObject.optJSONArray("collectionItemList");
			// When collectionItemList is absent, no auction list is set on the result.
			if(auctionArray != null){
				List<AuctionDO> auctions = new ArrayList<AuctionDO>(auctionArray.length());
				for(int i=0; i<auctionArray.length(); i++){
					String auctionJsonStr = auctionArray.optString(i);
					AuctionDO auction = JSON.parseObject(auctionJsonStr, AuctionDO.class);
					auctions.add(auction);
				}
				data.setAuctions(auctions);
			}
		}
		return data;
	}

}
