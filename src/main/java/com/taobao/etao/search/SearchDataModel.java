/*
 * Loads the data behind the search screen and hands each result to listeners by posting an event
 * through EventCenter instead of returning it. Hot words come from two places: a config-center
 * entry parsed once in the constructor into mOpearionHotwordsList, and a cached API request whose
 * result gets those config words put in front. Search history lives only in the local cache under
 * one key: updateSearchKeywordList writes it, getSearchHistory reads it and clearSearchHistory
 * invalidates it. Suggestions are fetched per keyword with caching turned off.
 */
package com.taobao.etao.search;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.etao.search.input.SearchHotTagAdaptor;
import com.taobao.etao.search.input.SearchSuggestDataEvent;
import com.taobao.etao.search.input.SearchSuggestItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;
import com.xs.meteor.collection.Maps;

import in.srain.cube.cache.CacheManagerFactory;
import in.srain.cube.cache.Query;
import in.srain.cube.cache.QueryHandler;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchDataModel {
    /**
     * The history key is shared by the read, write and clear methods, so all three must use this
     * same constant to act on one entry.
     */
    private static final String CACHE_KEY_SEARCH_HISTORY = "search-history";
    private static final String CACHE_KEY_HOT_TAG = "search-hot-tag";
    private static final String CACHE_KEY_SEARCH_SUGGEST = "search-suggest";
    /**
     * Filled only by the constructor and read every time a hot-tag request finishes.
     */
    public List<SearchHotTagDataEvent.SearchHotTag> mOpearionHotwordsList = new ArrayList<SearchHotTagDataEvent.SearchHotTag>();

    public SearchDataModel(Activity activity) {
        String result = ConfigCenter.getInstance().getConfigResult("etao_search_hot_words");
        // If the config entry is empty, the list stays empty and the hot tags shown are the API's
        // alone.
        if (!TextUtils.isEmpty(result)) {
            mOpearionHotwordsList.clear();
            JsonData jsonData = JsonData.create(result);
            int length = jsonData.length();
            // Each array element is converted by SearchHotTagAdaptor, one tag per element, in
            // config order.
            for (int i = 0; i < length; ++i) {
                JsonData json = jsonData.optJson(i);
                mOpearionHotwordsList.add(SearchHotTagAdaptor.getSearchHotTag(json));
            }
        }
    }

    public void getSearchHotTag() {
        ConfigCenter.getInstance().getConfigResult("etao_search_hot_words",false,false);

        ISCacheAbleRequest<SearchHotTagDataEvent> cacheAbleRequest = new ISCacheAbleRequest<SearchHotTagDataEvent>();
        CacheAbleRequestHandler<SearchHotTagDataEvent> cacheAbleRequestHandler = new CacheAbleRequestDefaultHandler<SearchHotTagDataEvent>() {

            @Override
            public void onCacheAbleRequestFinish(SearchHotTagDataEvent event, CacheAbleRequest.ResultType resultType, boolean fromCache) {
                // Config words go in at index 0, ahead of the API words; for example, 2 config
                // words and 10 API words give 12 tags with the 2 config words first. This runs
                // whether the event came from the cache or the network.
                if (mOpearionHotwordsList != null && mOpearionHotwordsList.size() > 0) {
                    event.tagList.insertTags(0, mOpearionHotwordsList);
                }
                EventCenter.getInstance().post(event);
            }

            @Override
            public SearchHotTagDataEvent processOriginData(JsonData originDataJson) {
                SearchHotTagDataEvent event = new SearchHotTagDataEvent(originDataJson);
                return event;
            }
        };

        Map<String, String> paramsMap = Maps.newHashMap();
        // Asks the API for 10 hot words; the config words come on top of these.
        paramsMap.put("count", "10");
        cacheAbleRequest.setCacheAbleRequestHandler(cacheAbleRequestHandler);
        // The hot-tag reply is cached under its own key with a lifetime of 10 * 60 = 600, so
        // repeat calls within that time can be answered from the cache.
        cacheAbleRequest.setCacheKey(CACHE_KEY_HOT_TAG);
        cacheAbleRequest.setCacheTime(10 * 60);
        cacheAbleRequest.setApiInfo(ApiInfo.API_HOT_WORDS);
        if (paramsMap != null) {
            cacheAbleRequest.getRequestData().addQueryData(paramsMap);
        }
        cacheAbleRequest.send();
    }

    public static void getSearchHistory() {
        Query<SearchHistoryDataEvent> query = new Query<SearchHistoryDataEvent>(CacheManagerFactory.getDefault());
        query.setCacheTime(1471228928L);
        query.setCacheKey(CACHE_KEY_SEARCH_HISTORY);
        query.setHandler(new QueryHandler<SearchHistoryDataEvent>() {
            @Override
            public SearchHistoryDataEvent processRawDataFromCache(JsonData jsonDataCached) {
                SearchHistoryDataEvent event = new SearchHistoryDataEvent(jsonDataCached);
                return event;
            }

            @Override
            public void onQueryFinish(Query.RequestType requestType, SearchHistoryDataEvent event, boolean outOfDate) {
                // When nothing is cached, because history was never saved or was cleared, an event
                // built from null is still posted so listeners get a reply.
                if (event == null) {
                    event = new SearchHistoryDataEvent(null);
                }
                EventCenter.getInstance().post(event);
            }

            @Override
            public String createDataForCache(Query<SearchHistoryDataEvent> dataQuery) {
                // No data is produced here, so what gets posted comes only from what
                // updateSearchKeywordList stored.
                return null;
            }
        });
        query.query();
    }

    public static void clearSearchHistory() {
        CacheManagerFactory.getDefault().invalidateCache(CACHE_KEY_SEARCH_HISTORY);
    }

    /**
     * Replaces the whole stored history with the given list, saved as a map whose "data" array
     * holds each item's toJsonData in list order; an empty list stores an empty array.
     */
    public static void updateSearchKeywordList(List<SearchSuggestItem> list) {
        JsonData jsonData = JsonData.newMap();
        JsonData dataArray = jsonData.editList("data");
        for (int i = 0; i < list.size(); i++) {
            dataArray.put(list.get(i).toJsonData());
        }
        // Overwrites any earlier history entry under the same key rather than merging with it.
        CacheManagerFactory.getDefault().setCacheData(CACHE_KEY_SEARCH_HISTORY, jsonData.toString());
    }

    public static void getSearchSuggest(String keyword) {

        Map<String, String> paramsMap = Maps.newHashMap();
        // Only "q" changes per call; the other three parameters are fixed.
        paramsMap.put("q", keyword);
        paramsMap.put("area", "wireless");
        paramsMap.put("code", "utf-8");
        paramsMap.put("src", "wap_etao");

        ISCacheAbleRequest<SearchSuggestDataEvent> cacheAbleRequest = new ISCacheAbleRequest<SearchSuggestDataEvent>();
        CacheAbleRequestHandler<SearchSuggestDataEvent> cacheAbleRequestHandler = new CacheAbleRequestDefaultHandler<SearchSuggestDataEvent>() {

            @Override
            public void onCacheAbleRequestFinish(SearchSuggestDataEvent event, CacheAbleRequest.ResultType resultType, boolean fromCache) {
                EventCenter.getInstance().post(event);
            }

            @Override
            public SearchSuggestDataEvent processOriginData(JsonData originDataJson) {
                // Only the reply's "data" child is passed to the event.
                SearchSuggestDataEvent event = new SearchSuggestDataEvent(originDataJson.optJson("data"));
                return event;
            }
        };

        cacheAbleRequest.setCacheAbleRequestHandler(cacheAbleRequestHandler);
        // With caching disabled, every keyword is fetched fresh; the cache key and time are still
        // set but a stale suggestion list is never reused.
        cacheAbleRequest.setDisableCache(true);
        cacheAbleRequest.setCacheKey(CACHE_KEY_SEARCH_SUGGEST);
        cacheAbleRequest.setCacheTime(10 * 60);
        cacheAbleRequest.setApiInfo(ApiInfo.API_SEARCH_SUGGEST);
        if (paramsMap != null) {
            cacheAbleRequest.getRequestData().addQueryData(paramsMap);
        }
        cacheAbleRequest.send();
    }
}
