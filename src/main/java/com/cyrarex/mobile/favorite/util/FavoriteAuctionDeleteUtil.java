/*
 * Goods version of FavoriteDeleteUtil. It uses the FAVORITE_AUCTION_REMOVE API, always sends the
 * item's nid, and sends spiderId only when one exists. It records a DeleteGoods click with the
 * item id before the base class sends the request.
 */
package com.cyrarex.mobile.favorite.util;

import android.text.TextUtils;
import android.widget.ListView;

import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.data.AuctionDO;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏夹宝贝删除（取消收藏）处理类
 * 快速取消收藏
 *
 */
public class FavoriteAuctionDeleteUtil extends FavoriteDeleteUtil<AuctionDO>{

	public FavoriteAuctionDeleteUtil(ListView auctionsView, FavoriteListBaseAdapter<AuctionDO> adapter){
		super(auctionsView, adapter);
	}

	@Override
	protected Map<String, String> createBizParams(AuctionDO auction) {
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("nid",
				String.valueOf(auction.getNid()));
		// A null or empty spiderId is left out of the request instead of being sent blank.
		if(!TextUtils.isEmpty(auction.getSpiderId())){
			bizParams.put("spiderId",
					auction.getSpiderId());
		}
		return bizParams;
	}

	@Override
	protected MtopApiInfo getApiInfo() {
		return MtopApiInfo.FAVORITE_AUCTION_REMOVE;
	}

	@Override
	protected void sendDeleteData(AuctionDO data) {
		TBS.Adv.ctrlClicked(CT.Button, "DeleteGoods", "item_id="+data.getNid());
	}

}
