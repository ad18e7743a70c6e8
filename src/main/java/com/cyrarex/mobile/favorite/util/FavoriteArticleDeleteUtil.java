/*
 * Article version of FavoriteDeleteUtil. It supplies the ARTICLE_DISLIKE API, builds the request
 * from the article's id and app id, and records a DeleteArticle click with the article id. The
 * base class sends the request and removes the item from the list.
 */
package com.cyrarex.mobile.favorite.util;

import android.widget.ListView;

import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.data.ArticleDO;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

public class FavoriteArticleDeleteUtil extends FavoriteDeleteUtil<ArticleDO>{

	public FavoriteArticleDeleteUtil(ListView auctionsView, FavoriteListBaseAdapter<ArticleDO> adapter){
		super(auctionsView, adapter);
	}
	
	@Override
	protected MtopApiInfo getApiInfo() {
		return MtopApiInfo.ARTICLE_DISLIKE;
	}

	@Override
	protected Map<String, String> createBizParams(ArticleDO data) {
		Map<String, String> bizParams = new HashMap<String, String>();
		// Both numeric ids are sent as strings under the keys id and appid.
		bizParams.put("id", String.valueOf(data.getArticleId()));
		bizParams.put("appid", String.valueOf(data.getAppId()));
		return bizParams;
	}

	@Override
	protected void sendDeleteData(ArticleDO data) {
		TBS.Adv.ctrlClicked(CT.Button, "DeleteArticle", "wanke_id="+data.getArticleId());
	}

}
