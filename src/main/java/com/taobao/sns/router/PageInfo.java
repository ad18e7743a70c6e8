package com.taobao.sns.router;

/**
 * The page type of the router's older callers: a page built here registers under its path like any
 * other, and the constants below are the app's pages as AppPageInfo and the search pages register
 * them (the search pages register at start, so they are looked up by path).
 */
public class PageInfo extends telnenor.com.unwrouter.PageInfo {
    public static final telnenor.com.unwrouter.PageInfo PAGE_HOME = AppPageInfo.PAGE_HOME;
    public static final telnenor.com.unwrouter.PageInfo PAGE_SCAN = AppPageInfo.PAGE_SCAN;
    public static final telnenor.com.unwrouter.PageInfo PAGE_MSG = AppPageInfo.PAGE_MSG;
    public static final telnenor.com.unwrouter.PageInfo PAGE_SEARCH_INPUT = find(EtaoJumpInterceptor.PAGE_SEARCH_INPUT);
    /**
     * No page of this version adds a tag to an image, so this stays null and the router ignores it.
     */
    public static final telnenor.com.unwrouter.PageInfo PAGE_ADD_TAG = find("addtag");

    public PageInfo(String path, Class<?> pageClass) {
        super(path, pageClass);
    }
}
