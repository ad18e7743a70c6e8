/*
 * Static helpers that open detail panels from favourites list clicks. Each one checks that the
 * position lies within the list and records a click event. It then builds a Bundle of ids and
 * calls PanelManager.switchPanel with a panel number and a JumpRefer naming the source list and
 * item id.
 */
package com.cyrarex.mobile.favorite.util;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.favorite.data.ArticleDO;
import com.cyrarex.mobile.favorite.data.AuctionDO;
import com.cyrarex.mobile.favorite.data.ShopDO;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.List;

public class FavoriteViewUtil {

	//暂时写死
	private static final String PAGE_NAME = "shoucang";
	private static final String WPARTNER_KEY = "wpartner";
	private static final String WPARTNER_ID = "55";
	
	/**
	 * 浏览商品
	 * @param auctions
	 * @param position
	 */
	public static void viewAuction(List<AuctionDO> auctions, int position){
		// Positions at or beyond the list size are ignored.
		if(auctions != null && auctions.size() > position){
			AuctionDO auction = auctions.get(position);
			// Items whose getHasStock returns 0 do nothing: no event is recorded and no panel
			// opens.
			if(auction != null
					&& 0 != auction.getHasStock()){
				TBS.Adv.ctrlClicked(CT.Button, "GoodsList", "item_id="+auction.getNid());
				
				//viewAuction
	    		Bundle bundle = new Bundle();
	    		bundle.putString("nid", String.valueOf(auction.getNid()));
	    		//暂时写死
	    		bundle.putString(WPARTNER_KEY, WPARTNER_ID);
	    		bundle.putString("src", PAGE_NAME);
	    		bundle.putString("source", "favorite");
				PanelManager.getInstance().switchPanel(22, bundle, new JumpRefer("GoodsList", "item_id="+auction.getNid(), ""));
			}
		}
	}
	
	/**
	 * 查看店铺
	 * @param shops
	 * @param position
	 */
	public static void viewShop(List<ShopDO> shops, int position){
		if(shops != null && shops.size() > position){
			// Opening from the shop list always passes defaultSort 1 to the single-shop overload
			// below.
			viewShop(shops.get(position), 1);
		}
	}
	
	/**
	 * 查看店铺
	 * @param shop
	 * @param defaultSort
	 */
	public static void viewShop(ShopDO shop, int defaultSort){
		if(shop != null){
			TBS.Adv.ctrlClicked(CT.Button, "ShopsList", "shop_id="+shop.getShopId());
			Bundle bundle = new Bundle();
			// The seller id, title, shop id and sort choice are all passed to the shop panel.
			bundle.putLong("sellerId", shop.getSellerId());
			bundle.putString("shopName", shop.getTitle());
			bundle.putLong("shopId", shop.getShopId());
			bundle.putInt("defaultSort", defaultSort);
			PanelManager.getInstance().switchPanel(67, bundle, new JumpRefer("ShopsList", "shop_id="+shop.getShopId(), ""));
		}
	}
	
	/**
	 * 浏览文章
	 * @param articles
	 * @param position
	 */
	public static void viewArticle(List<ArticleDO> articles, int position){
		if(articles != null && articles.size() > position){
			ArticleDO article = articles.get(position);
			if(article != null){
				TBS.Adv.ctrlClicked(CT.Button, "ArticleList", "wanke_id="+article.getArticleId());
				int appId = article.getAppId();
				// The target depends on appId. With 1001 the article id is sent as wanke_id, and
				// with 1002 the same id is sent as feed_id to a different panel. Any other appId
				// records the click but opens nothing.
				if(appId == 1001){
	            	Bundle bundle = new Bundle();
	            	bundle.putString("wanke_id", String.valueOf(article.getArticleId()));
	            	PanelManager.getInstance().switchPanel(54, bundle, new JumpRefer("ArticleList", "wanke_id="+article.getArticleId(), ""));
				}else if(appId == 1002){
	            	Bundle bundle = new Bundle();
	            	bundle.putString("feed_id", String.valueOf(article.getArticleId()));
	            	// The refer label still uses the wanke_id key here, as in the 1001 branch.
	            	PanelManager.getInstance().switchPanel(50, bundle, new JumpRefer("ArticleList", "wanke_id="+article.getArticleId(), ""));
				}
			}
		}
	}
}
