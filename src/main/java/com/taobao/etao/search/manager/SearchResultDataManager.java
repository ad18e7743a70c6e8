/*
 * Connects the search result screen to its data model. It listens on EventCenter for result and
 * filter events and passes each one on to the registered listeners. When a filter event asks for
 * it, it starts a new first-page query. It also saves the keyword, sort type and filter map into a
 * Bundle, and rebuilds search parameters from a Bundle plus JSON data, querying at once when a
 * keyword is present. Tag data is copied once from TagDataModel when the manager is built.
 */
package com.taobao.etao.search.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.search.activity.SearchResultActivity;
import com.taobao.etao.search.event.SearchFilterEvent;
import com.taobao.etao.search.event.SearchResultEvent;
import com.taobao.etao.search.listener.OnSearchFilterReadyListener;
import com.taobao.etao.search.listener.OnSearchResultReadyListener;
import com.taobao.etao.search.model.SearchResultDataModel;
import com.taobao.etao.search.model.SearchResultDataModel.SearchParams;
import com.taobao.etao.search.view.SortCategoryPopWin.SortCategory;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.model.tag.TagDataModel;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchResultDataManager {
    public SearchResultDataModel mResultDataModel;
    /**
     * A copy of the tag map taken in the constructor; later changes inside TagDataModel do not
     * show up here.
     */
    private HashMap<String, TagData> mItemFlagMap = new HashMap<String, TagData>();
    public List<OnSearchFilterReadyListener> mOnFilterListeners;
    public List<OnSearchResultReadyListener> mOnResultListeners;
    public SearchResultActivity mSearchActivity;

    public SearchResultDataManager(SearchResultActivity activity, SearchResultDataModel resultDataModel) {

        mOnFilterListeners = new ArrayList<OnSearchFilterReadyListener>();
        mOnResultListeners = new ArrayList<OnSearchResultReadyListener>();

        // Copied before the null checks, so getTagData works even when the manager is built
        // without an activity or model.
        mItemFlagMap.putAll(TagDataModel.getInstance().getTagList());

        // With a missing activity or model no event handler is registered and mResultDataModel
        // stays null, so queryFirst does nothing.
        if (activity == null || resultDataModel == null) {
            return;
        }

        mSearchActivity = activity;
        mResultDataModel = resultDataModel;
        // The handler is bound to the activity as its container, and tryToRegisterIfNot keeps it
        // from being registered twice.
        EventCenter.bindContainerAndHandler(mSearchActivity, new SimpleEventHandler() {
            // 搜索结果回调
            public void onEvent(SearchResultEvent event) {
                // 请求错误时需要清除掉之前保存的filterParams
                if (!event.isSuccess && mResultDataModel.filterParams != null) {
                    mResultDataModel.filterParams.clear();
                }

                // Listeners hear about both successful and failed results, after any filter
                // clearing above.
                if (mOnResultListeners != null) {
                    for (OnSearchResultReadyListener listener : mOnResultListeners) {
                        listener.onSearchResult(event);
                    }
                }
            }

            // 过滤完成回调
            public void onEvent(SearchFilterEvent event) {
                String keyword = null;
                // A finishing activity yields no keyword, which suppresses the query below.
                if (mSearchActivity != null && !mSearchActivity.isFinishing()) {
                    keyword = mSearchActivity.getKeyWord();
                }

                // Both conditions must hold; for example, doSearchRequest true with an empty
                // keyword still notifies the filter listeners but sends no query.
                if (event.doSearchRequest && !TextUtils.isEmpty(keyword)) {
                    SearchParams params = new SearchParams();
                    params.keyword = keyword;
                    params.filterParams = event.filterMap;
                    // 执行搜索
                    mResultDataModel.queryFirst(params);
                }

                if (mOnFilterListeners != null) {
                    for (OnSearchFilterReadyListener listener : mOnFilterListeners) {
                        listener.onSearchFilter(event);
                    }
                }
            }

        }).tryToRegisterIfNot();
    }

    public void serializeSearchInfo(Bundle dest, String keyword, @SortCategory String sortCategory) {
        Map<String, String> map = mResultDataModel.filterParams;
        if (!TextUtils.isEmpty(keyword)) {
            dest.putString("query", keyword);
        }
        // sort_type is written even when null, while query is written only when it is non-empty.
        dest.putString("sort_type", sortCategory);

        // The filter map goes into a nested bundle under "filter", one string entry per key, and
        // is left out when the map is empty.
        if (map != null && map.size() > 0) {
            Bundle filterBundle = new Bundle();
            Set<String> keysSet = map.keySet();	for (String key : keysSet) {
                String value = map.get(key);
                filterBundle.putString(key, value);
            }

            dest.putBundle("filter", filterBundle);
        }
    }

    public SearchParams deserializeSearchInfoAndQueryDefaultData(Bundle dest, JsonData data) {
        SearchParams searchParams = new SearchParams();
        if (dest != null) {
            searchParams.keyword = dest.getString("query");
            // Falls back to "default" when sort_type is absent or null.
            searchParams.sortCategory = dest.getString("sort_type", "default");
            Bundle filterBundle = dest.getBundle("filter");
            if (filterBundle != null && filterBundle.size() > 0) {
                Set<String> keySet = filterBundle.keySet();
                Iterator<String> iterator = keySet.iterator();

                Map<String, String> map = new HashMap<String, String>();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = filterBundle.getString(key);
                    map.put(key, value);
                }

                searchParams.filterParams = map;
            }
        }

        // Values in the JSON data override the bundle; for example, a bundle query of "shoes" with
        // a data query of "bags" gives the keyword "bags".
        if (!TextUtils.isEmpty(data.optString("query"))) {
            searchParams.keyword = data.optString("query");
        }

        if (!TextUtils.isEmpty(data.optString("searchType"))) {
            searchParams.searchType = data.optString("searchType");
        }

        // The query starts only when there is a keyword; the parameters are returned either way.
        if (!TextUtils.isEmpty(searchParams.keyword)) {
            mResultDataModel.queryFirst(searchParams);
        }

        return searchParams;
    }

    public void addOnSearchFilterListener(OnSearchFilterReadyListener listener) {
        // The contains check keeps a listener from being registered twice, which would mean being
        // notified twice per event.
        if (mOnFilterListeners != null && !mOnFilterListeners.contains(listener)) {
            mOnFilterListeners.add(listener);
        }
    }

    public void removeOnSearchFilterListener(OnSearchFilterReadyListener listener) {
        if (mOnFilterListeners != null && mOnFilterListeners.contains(listener)) {
            mOnFilterListeners.remove(listener);
        }
    }

    public void addOnSearchResultListener(OnSearchResultReadyListener listener) {
        if (mOnResultListeners != null && !mOnResultListeners.contains(listener)) {
            mOnResultListeners.add(listener);
        }
    }

    public void removeOnSearchResultListener(OnSearchResultReadyListener listener) {
        if (mOnResultListeners != null && mOnResultListeners.contains(listener)) {
            mOnResultListeners.remove(listener);
        }
    }

    public Map<String, TagData> getTagData() {
        return mItemFlagMap;
    }

    /**
     * Does nothing when the constructor returned early without a model.
     */
    public void queryFirst(SearchParams params) {
        if (mResultDataModel != null) {
            mResultDataModel.queryFirst(params);
        }
    }
}
