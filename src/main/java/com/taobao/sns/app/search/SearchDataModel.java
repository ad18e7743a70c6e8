/*
 * Loads and stores search-page data through the cube cache library and hands results to the UI
 * only by posting events on EventCenter. getSearchHotTag fetches the hot-tag list over HTTP with
 * caching and posts a SearchHotTagDataEvent. getSearchHistory reads the keyword history from the
 * default cache and posts a SearchHistoryDataEvent. updateSearchKeywordList writes the history key
 * that getSearchHistory reads, and clearSearchHistory invalidates it, so all three share that one
 * cache entry. Callers see results only if a handler for those event types is registered on
 * EventCenter.
 */
package com.taobao.sns.app.search;

import com.taobao.sns.event.EventCenter;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.cache.Query;
import in.srain.cube.cache.QueryHandler;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.JsonData;

import java.util.List;

public class SearchDataModel {

    private static final String CACHE_KEY_SEARCH_HISTORY = "search-history";

    private static final String CACHE_KEY_HOT_TAG = "search-hot-tag";

    public static void getSearchHotTag() {
        final CacheAbleRequest<SearchHotTagDataEvent> request = new CacheAbleRequest<SearchHotTagDataEvent>();
        CacheAbleRequestHandler<SearchHotTagDataEvent> handler = new CacheAbleRequestDefaultHandler<SearchHotTagDataEvent>() {

            @Override
            public void onCacheAbleRequestFinish(SearchHotTagDataEvent data, CacheAbleRequest.ResultType resultType, boolean outOfDate) {
                // Posts whatever arrived, whatever the result type or outOfDate flag, so stale
                // cached tags are shown as well.
                EventCenter.getInstance().post(data);
            }

            @Override
            public SearchHotTagDataEvent processOriginData(JsonData data) {
                // Turns the raw JSON response into the event that is both cached and posted.
                SearchHotTagDataEvent event = new SearchHotTagDataEvent(data);
                return event;
            }


        };
        request.setCacheAbleRequestHandler(handler);
        request.setCacheKey(CACHE_KEY_HOT_TAG);
        // set cache time
        request.setCacheTime(600L);

        request.getRequestData().setRequestUrl("http://www.taobao.com/go/rgn/etaoh5/search_hot_tag.php");
        request.send();
    }

    public static void getSearchHistory() {
        // History is read only from the default cache; no request URL is set, so nothing is
        // fetched over the network.
        Query<SearchHistoryDataEvent> query = new Query<>(CacheManagerFactory.getDefault());
        query.setCacheTime(1471228928L);
        query.setCacheKey(CACHE_KEY_SEARCH_HISTORY);
        query.setHandler(new QueryHandler<SearchHistoryDataEvent>() {

            @Override
            public SearchHistoryDataEvent processRawDataFromCache(JsonData cachedJsonData) {
                SearchHistoryDataEvent event = new SearchHistoryDataEvent(cachedJsonData);
                return event;
            }

            @Override
            public void onQueryFinish(Query.RequestType requestType, SearchHistoryDataEvent data, boolean outOfDate) {
                // An event is posted even when nothing is cached, so listeners still receive a
                // history event.
                if (data == null) {
                    data = new SearchHistoryDataEvent(null);
                }
                EventCenter.getInstance().post(data);
            }

            @Override
            public String createDataForCache(Query<SearchHistoryDataEvent> objectQuery) {
                // Supplies nothing of its own; the history entries are the ones
                // updateSearchKeywordList writes under the same key.
                return null;
            }

        });
        query.query();

    }

    public static void clearSearchHistory() {
        CacheManager cacheManager = CacheManagerFactory.getDefault();
        cacheManager.invalidateCache(CACHE_KEY_SEARCH_HISTORY);
    }

    /**
     * Stores the keywords, in list order, under a "data" list in a map, so ["b","a"] becomes
     * {"data":["b","a"]}; each call replaces the whole history entry.
     */
    public static void updateSearchKeywordList(List<String> list) {
        JsonData data = JsonData.newMap();
        JsonData valueArray = data.editList("data");
        for (int i = 0; i < list.size(); i++) {
            valueArray.put(list.get(i));
        }
        CacheManager cacheManager = CacheManagerFactory.getDefault();
        cacheManager.setCacheData(CACHE_KEY_SEARCH_HISTORY, data.toString());
    }

}
