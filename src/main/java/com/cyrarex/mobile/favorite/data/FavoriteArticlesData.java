/*
 * Receives the favorited-article list from JSON, where fastjson maps the "result" key onto the
 * list that getDataList hands to the shared fragment code.
 */
package com.cyrarex.mobile.favorite.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
* 收藏中用到的文章列表的类
*/
public class FavoriteArticlesData extends FavoriteBaseData<ArticleDO> {

	@JSONField(name = "result")
	private List<ArticleDO> articles;

	public void setArticles(List<ArticleDO> articles) {
		this.articles = articles;
	}

	@Override
	public List<ArticleDO> getDataList() {
		return articles;
	}
	
}
