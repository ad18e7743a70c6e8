/*
 * Declares the router page entries for the search result and input screens; gotoSearch opens
 * PAGE_SEARCH_RESULT.
 */
package com.taobao.etao.search;

import com.taobao.sns.router.PageInfo;

/**
 * search对外页面
 */
public class SearchPageInfo {

    public static final PageInfo PAGE_SEARCH_RESULT = new PageInfo("searchresult", SearchResultActivity.class);
    public static final PageInfo PAGE_SEARCH_INPUT = new PageInfo("searchinput", SearchInputActivity.class);

    public static void init(){

    }


}
