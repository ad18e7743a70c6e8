package com.taobao.etao.newsearch.utils;

import com.taobao.etao.newsearch.NewSearchResultActivity;
import com.taobao.etao.search.activity.SearchInputActivity;

import telnenor.com.unwrouter.PageInfo;

/**
 * Pages of the new search: its result page, and the search input page it goes back to for a new
 * keyword.
 */
public class SearchRouter {

    public static final PageInfo PAGE_NEW_SEARCH_INPUT = new PageInfo("searchinput", SearchInputActivity.class);

    public static final PageInfo PAGE_NEW_SEARCH_RESULT = new PageInfo("newsearchresult", NewSearchResultActivity.class);
}
