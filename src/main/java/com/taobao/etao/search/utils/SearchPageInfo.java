/*
 * Registers the search result and search input screens as routable pages under fixed names. init()
 * also runs the search item registration.
 */
package com.taobao.etao.search.utils;

import telnenor.com.unwrouter.PageInfo;

import com.taobao.etao.search.activity.SearchInputActivity;
import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.item.SearchItemInfo;

public class SearchPageInfo {
    public static final PageInfo PAGE_SEARCH_RESULT = new PageInfo("searchresult", SearchResultActivity.class);
    public static final PageInfo PAGE_SEARCH_INPUT = new PageInfo("searchinput", SearchInputActivity.class);

    /**
     * Triggers SearchItemInfo's own setup so its registrations run along with these page
     * definitions.
     */
    public static void init() {
        SearchItemInfo.init();
    }
}
