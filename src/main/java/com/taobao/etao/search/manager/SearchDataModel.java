/*
 * Fetches search data and delivers each result by posting an event object to EventCenter instead
 * of returning it. Hot words and suggestions come from network requests. Search history lives only
 * in the local cache under one key: updateSearchKeywordList writes it, getSearchHistory reads it
 * back, and clearSearchHistory invalidates it. Only getSearchHotTag needs an instance; the rest
 * are static.
 */
package com.taobao.etao.search.manager;

import com.taobao.etao.search.event.SearchHistoryEvent;
import com.taobao.etao.search.event.SearchHotTagEvent;
import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;
import com.xs.meteor.collection.Maps;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.cache.Query;
import in.srain.cube.cache.QueryHandler;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.JsonData;

import java.util.List;
import java.util.Map;

public class SearchDataModel {

    private static final String CACHE_KEY_HOT_TAG = "search-hot-tag";
    /**
     * This key ties the history read, write and clear together; changing it leaves previously
     * stored history unreachable.
     */
    private static final String CACHE_KEY_SEARCH_HISTORY = "search-history";
    private static final String CACHE_KEY_SEARCH_SUGGEST = "search-suggest";

    /**
     * 发起获取服务端热词请求
     *
     */
    public void getSearchHotTag() {
        ISCacheAbleRequest<SearchHotTagEvent> mRequest = new ISCacheAbleRequest<SearchHotTagEvent>();
        CacheAbleRequestDefaultHandler<SearchHotTagEvent> mHandler = new CacheAbleRequestDefaultHandler<SearchHotTagEvent>() {
            @Override
            public void onCacheAbleRequestFinish(SearchHotTagEvent data, CacheAbleRequest.ResultType resultType, boolean isLocal) {
                // The result is posted without checking resultType or isLocal, so cached and fresh
                // data reach subscribers the same way.
                EventCenter.getInstance().post(data);
            }

            @Override
            public SearchHotTagEvent processOriginData(JsonData originData) {
                return new SearchHotTagEvent(originData);
            }
        };

        Map<String, String> params = Maps.newHashMap();
        // Requests ten hot words.
        params.put("count", "10");
        mRequest.setCacheAbleRequestHandler(mHandler);
        mRequest.setCacheKey(CACHE_KEY_HOT_TAG);
        // 60 * 10 = 600 is the cache lifetime given for hot words, stored under CACHE_KEY_HOT_TAG.
        mRequest.setCacheTime(60 * 10);
        mRequest.setApiInfo(ApiInfo.API_HOT_WORDS);
        if (null != params) {
            mRequest.getRequestData().addQueryData(params);
        }
        mRequest.send();

    }

    /**
     * get search history
     *
     */
    public static void getSearchHistory() {

        Query<SearchHistoryEvent> query = new Query<SearchHistoryEvent>(CacheManager.getInstance());
        // One year in seconds, 24 * 3600 * 365 = 31,536,000; the long literal keeps the product
        // long, which matters below where multiplying by 1000 gives 31,536,000,000, past the int
        // range.
        long time = 24 * 3600l * 365;
        query.setCacheTime(time * 1000);
        query.setCacheKey(CACHE_KEY_SEARCH_HISTORY);

        QueryHandler<SearchHistoryEvent> queryHandler = new QueryHandler<SearchHistoryEvent>() {
            @Override
            public String createDataForCache(Query<SearchHistoryEvent> query) {
                // Supplies no fresh data for the cache; history content comes from
                // updateSearchKeywordList.
                return null;
            }

            @Override
            public SearchHistoryEvent processRawDataFromCache(JsonData data) {
                return new SearchHistoryEvent(data);
            }

            @Override
            public void onQueryFinish(Query.RequestType requestType, SearchHistoryEvent data, boolean fromCache) {
                // A missing or unreadable entry still yields an event, built from null, so
                // listeners get a reply even when nothing is stored.
                if (data == null) {
                    data = new SearchHistoryEvent(null);
                }

                EventCenter.getInstance().post(data);
            }
        };

        query.setHandler(queryHandler);
        query.query();

    }

    /**
     * clear search history
     */
    public static void clearSearchHistory() {
        CacheManager.getInstance().invalidateCache(CACHE_KEY_SEARCH_HISTORY);
    }

    /**
     * update search history
     *
     */
    public static void updateSearchKeywordList(List<SearchSuggestEvent.SearchSuggestItem> searchSuggestItemList) {
        // Builds a map whose "data" list holds each item's JSON in list order, then overwrites the
        // whole cached history; an empty list stores an empty array, and a null list throws at
        // size().
        JsonData jsonData = JsonData.newMap();
        JsonData jsonDataList = jsonData.editList("data");
        for (int i = 0; i < searchSuggestItemList.size(); i++) {
            jsonDataList.put(searchSuggestItemList.get(i).toJsonData());
        }

        CacheManager.getInstance().setCacheData(CACHE_KEY_SEARCH_HISTORY, jsonData.toString());
    }

    /**
     * 发起获取提示词请求
     *
     */
    public static void getSearchSuggest(String request) {
        Map<String, String> params = Maps.newHashMap();
        // Only "q" carries the caller's input; the other three parameters are fixed.
        params.put("q", request);
        params.put("area", "wireless");
        params.put("code", "utf-8");
        params.put("src", "wap_etao");

        ISCacheAbleRequest<SearchSuggestEvent> mRequest = new ISCacheAbleRequest<SearchSuggestEvent>();
        mRequest.setCacheAbleRequestHandler(new CacheAbleRequestDefaultHandler<SearchSuggestEvent>() {
            @Override
            public void onCacheAbleRequestFinish(SearchSuggestEvent data, CacheAbleRequest.ResultType resultType, boolean isLocal) {
                EventCenter.getInstance().post(data);
            }

            @Override
            public SearchSuggestEvent processOriginData(JsonData originData) {
                // Only the "data" sub-object of the response is handed to the event.
                return new SearchSuggestEvent(originData.optJson("data"));
            }
        });

        // Unlike hot words, suggestions are not cached, and no cache key is set.
        mRequest.setDisableCache(true);

        mRequest.setApiInfo(ApiInfo.API_SEARCH_SUGGEST);
        if (null != params) {
            mRequest.getRequestData().addQueryData(params);
        }
        mRequest.send();
    }

}
