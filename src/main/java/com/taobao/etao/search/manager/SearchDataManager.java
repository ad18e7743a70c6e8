/*
 * Fires network requests for hot tags and keyword suggestions. It also keeps the search history as
 * a JSON array string in a SearchCache under one key. updateSearchKeywordList writes that history,
 * getSearchHistory reads it back and delivers it through EventCenter, and clearSearchHistory drops
 * it.
 */
package com.taobao.etao.search.manager;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.taobao.etao.search.cache.SearchCache;
import com.taobao.etao.search.event.SearchHistoryEvent;
import com.taobao.etao.search.model.SearchHotTagDataModel;
import com.taobao.etao.search.model.SearchSuggestDataModel;
import com.taobao.etao.search.model.SearchSuggestDataModel.SearchSuggestItem;
import com.taobao.sns.event.EventCenter;

import java.util.List;

import org.json.JSONException;

public class SearchDataManager {
    private static final String CACHE_KEY_SEARCH_HISTORY = "search-history";
    private SearchCache mCache = new SearchCache();

    public void getSearchHotTag() {
        SearchHotTagDataModel dataModel = new SearchHotTagDataModel();
        dataModel.sendRequest();
    }

    public void getSearchHistory() {
        if (mCache != null) {
            String cacheData = mCache.getCacheData(CACHE_KEY_SEARCH_HISTORY);
            SearchHistoryEvent event = null;
            // Empty or missing cache data posts an event with a null array, while data that fails
            // to parse posts nothing at all.
            if (!TextUtils.isEmpty(cacheData)) {
                try {
                    SafeJSONArray array = new SafeJSONArray(cacheData);
                    event = new SearchHistoryEvent(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                event = new SearchHistoryEvent(null);
            }

            if (event != null) {
                EventCenter.getInstance().post(event);
            }
        }
    }

    public void clearSearchHistory() {
        if (mCache != null) {
            mCache.invalidateCacheData(CACHE_KEY_SEARCH_HISTORY);
        }
    }

    public void updateSearchKeywordList(List<SearchSuggestItem> list) {
        if (mCache != null) {
            SafeJSONArray array = new SafeJSONArray();
            // Each item becomes one JSON element, in list order, and the whole array is written
            // under the same key that getSearchHistory reads.
            for (int i = 0; i < list.size(); i++) {
                SearchSuggestItem item = list.get(i);
                array.put(item.toJsonData());
            }

            String data = array.toString();
            mCache.setCacheData(CACHE_KEY_SEARCH_HISTORY, "", data);
        }
    }


    /**
     * Static, so suggestions can be requested without an instance or its cache.
     */
    public static void getSearchSuggest(String keyword) {
        SearchSuggestDataModel dataModel = new SearchSuggestDataModel(keyword);
        dataModel.sendRequest();
    }
}
