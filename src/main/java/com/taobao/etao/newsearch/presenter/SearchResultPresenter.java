/*
 * Drives the search result page. It reads the query, search type, promotion args and search
 * pattern from the launching Intent, and it seeds the shared SearchFilterStatusManager singleton.
 * It then sends page create or update requests, and buildPage and updatePage forward outcomes to
 * the fragment. Once data has arrived, helpers dig into the UltronData global data's bizData and
 * bizCustom objects for suggestion keywords, filter-dialog lists and a redirect URL. Search
 * history is kept as one JSON array string in SearchCache. handleBundle should run before
 * initData, because initData and sendPageCreateRequest read the fields it fills.
 */
package com.taobao.etao.newsearch.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.mvpframework.BasePresenter;
import com.telnenor.mvpframework.data.UltronData;
import com.telnenor.mvpframework.manager.BaseEventManager;
import com.telnenor.mvpframework.requester.PageCreateRequester;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.newsearch.cache.SearchCache;
import com.taobao.etao.newsearch.data.SearchSuggestDataModel;
import com.taobao.etao.newsearch.manager.SearchFilterStatusManager;
import com.taobao.etao.newsearch.manager.SearchResultEventManager;
import com.taobao.etao.newsearch.manager.SearchResultViewManager;
import com.taobao.etao.newsearch.requester.SearchResultPageBuilder;
import com.taobao.etao.newsearch.requester.SearchResultPageUpdater;
import com.taobao.etao.newsearch.view.fragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchResultPresenter extends BasePresenter {

    /**
     * Stores the search history under the key "search-history".
     */
    private SearchCache mCache = new SearchCache();

    /**
     * Supplies the context, click listener and activity, and every use dereferences it without a
     * null check.
     */
    private SearchResultFragment searchResultFragment;

    /**
     * Compared with bizCustom.bizType in isContainSecretKey to detect a redirect response.
     */
    public static final String SECRET_KEY = "SECRET_KEY";

    private String keyWord = "";
    /**
     * Extras keys read by handleBundle; BUNDLE_SEARCH_PROMOTION also serves as the request
     * parameter name.
     */
    public static final String BUNDLE_SEARCH_QUERY = "query";
    public static final String BUNDLE_SEARCH_TYPE = "searchType";
    public static final String BUNDLE_SEARCH_PATTERN = "searchPattern";
    public static final String BUNDLE_SEARCH_PROMOTION = "promotionArgs";

    private String searchType = "";
    private String promotionArgs = "";

    public SearchResultPresenter(SearchResultFragment fragment) {
        this.searchResultFragment = fragment;
        // The fragment is assigned first, so any hook reached from initPresenter that calls
        // getContext or createEventManager finds it set.
        initPresenter();
    }

    public void buildPage(boolean success, String errMsg) {
        searchResultFragment.buildPage(success, errMsg);
    }

    public void updatePage(boolean success, String errMsg) {
        searchResultFragment.updatePage(success, errMsg);
    }

    @Override
    public String getBizType() {
        return "searchResult";
    }

    private SearchResultViewManager searchResultViewManager;

    @Override
    public SearchResultViewManager createViewManager() {
        searchResultViewManager = new SearchResultViewManager(getContext(), getBizType());
        return searchResultViewManager;
    }

    @Override
    public SearchResultViewManager getViewManager() {
        return searchResultViewManager;
    }

    /**
     * The filter status is reset for the current searchType before the create request goes out.
     */
    public void initData() {
        // 初始化过滤条件
        SearchFilterStatusManager.getInstance().init(searchType);
        sendPageCreateRequest();
    }

    /**
     * A null intent leaves every field unchanged. Null extras give keyword "", type "0" and
     * promotion "", and a key missing from a present bundle yields null.
     */
    public void handleBundle(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            keyWord = bundle != null ? bundle.getString(BUNDLE_SEARCH_QUERY) : "";
            searchType = bundle != null ? bundle.getString(BUNDLE_SEARCH_TYPE) : "0";
            promotionArgs = bundle != null ? bundle.getString(BUNDLE_SEARCH_PROMOTION) : "";
            // An absent or empty pattern falls back to "0"; for example, "2" is stored as is,
            // while "" becomes "0".
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(BUNDLE_SEARCH_PATTERN))) {
                SearchFilterStatusManager.getInstance().setSearchPattern(bundle.getString(BUNDLE_SEARCH_PATTERN));
            } else {
                SearchFilterStatusManager.getInstance().setSearchPattern("0");
            }

        }
    }


    public void sendPageCreateRequest() {
        PageCreateRequester mPageCreateRequester = new SearchResultPageBuilder(this);
        // Promotion args are added only when non-empty, e.g. "a=1" is sent as promotionArgs=a=1.
        if (isFromPromotionPage()) {
            mPageCreateRequester.appendParam(BUNDLE_SEARCH_PROMOTION, promotionArgs);
        }
        mPageCreateRequester.sendRequest();
    }

    public boolean isFromPromotionPage() {
        return !TextUtils.isEmpty(promotionArgs);
    }

    /**
     * A fresh updater is built for each call, so no request state carries over between updates.
     */
    public void sendPageUpdateRequest() {
        SearchResultPageUpdater mPageUpdateRequester = new SearchResultPageUpdater(this);
        mPageUpdateRequester.sendRequest();
    }

    /**
     * 取出 maybeSearch 中的推荐词
     */
    public String[] convertSuggestTag() {
        // The keywords are read from globalData.bizData.maybeSearch[i].displayKeyword. A missing
        // level or a non-object element throws, and the throw is caught, so the keywords collected
        // up to that point are still returned. For example,
        // [{displayKeyword:"a"},{displayKeyword:"b"}] gives ["a","b"], and null data gives an
        // empty array.
        UltronData ultronData = getDataManager().getUltronData();
        JSONArray dataArray = new JSONArray();
        List lists = new ArrayList();
        if (ultronData != null) {
            try {
                dataArray = ultronData.getGlobalData().getJSONObject("bizData").getJSONArray("maybeSearch");
                // 取出每一项的 displayKeyword
                if (dataArray != null && dataArray.size() > 0) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject jsonObject = (JSONObject) dataArray.get(i);
                        String mJData = jsonObject.getString("displayKeyword");
                        lists.add(mJData);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The array is sized to the list, so no trailing null slots appear.
        return (String[]) lists.toArray(new String[lists.size()]);
    }


    @Override
    public Context getContext() {
        // Fragment.getContext returns null while the fragment is detached.
        return searchResultFragment.getContext();
    }

    @Override
    public BaseEventManager createEventManager() {
        // The fragment's listener is passed in so that clicks from the page templates reach the
        // fragment.
        return new SearchResultEventManager(this, searchResultFragment.getSearchClickEventListener());
    }

    @Override
    public BaseEventManager getEventManager() {
        return super.getEventManager();
    }

    public String getSearchKeyWord() {
        return keyWord;
    }

    public void setSearchKeyWord(String keyword) {
        this.keyWord = keyword;
    }

    /**
     * Entries whose JSON text equals the new item's are dropped, and the item is appended, so the
     * most recent keyword sits last. For example, history [x, y] plus y becomes [x, y] again with
     * y moved to the end. With no cached data, a one-item array is written.
     */
    public void updateSearchHistory(String keyWord) {
        SearchSuggestDataModel.SearchSuggestItem item = new SearchSuggestDataModel.SearchSuggestItem();
        item.title = keyWord;
        if (mCache != null) {
            String cachedData = mCache.getCacheData("search-history");
            if (!TextUtils.isEmpty(cachedData)) {
                try {
                    SafeJSONArray array = new SafeJSONArray(cachedData);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            if (TextUtils.equals(array.optJSONObject(i).toString(), item.toJsonData().toString())) {
                                // 相同的就将其移除
                                array.remove(i);
                            }
                        }
                        array.put(item.toJsonData());
                    }
                    // The whole array is rewritten as one string under the same key.
                    mCache.setCacheData("search-history", "", array.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                SafeJSONArray array = new SafeJSONArray();
                array.put(item.toJsonData());
                mCache.setCacheData("search-history", "", array.toString());
            }
        }
    }

    /**
     * Copies bizData.serviceList and bizData.navigatorList as JSON strings into the filter
     * manager. If serviceList is missing, the exception ends the try block before navigatorList is
     * updated.
     */
    public void initFilterDialogData() {
        try {
            String serviceListData = getDataManager().getUltronData().globalData.getJSONObject("bizData").getJSONArray("serviceList").toString();
            SearchFilterStatusManager.getInstance().updateServiceList(serviceListData);
            String navigatorListData = getDataManager().getUltronData().globalData.getJSONObject("bizData").getJSONArray("navigatorList").toString();
            SearchFilterStatusManager.getInstance().updateNavigatorList(navigatorListData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when bizCustom.bizType equals "SECRET_KEY"; missing data or any exception
     * gives false.
     */
    public boolean isContainSecretKey() {
        try {
            if (getDataManager().getUltronData().globalData.getJSONObject("bizCustom") != null &&
                    TextUtils.equals(getDataManager().getUltronData().globalData.getJSONObject("bizCustom").
                            getString("bizType"), SECRET_KEY)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取口令跳转的 url
     */
    private String getSecretKeyUrl() {
        // Reads bizCustom.data.url and falls back to "" when an object is missing or reading
        // fails.
        try {
            if (getDataManager().getUltronData().globalData.getJSONObject("bizCustom") != null) {
                JSONObject jsonObject = getDataManager().getUltronData().globalData.getJSONObject("bizCustom").
                        getJSONObject("data");
                if (jsonObject != null) {
                    return jsonObject.getString("url");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 跳转到口令对应的页面，并关闭当前页面
     */
    public void jumpSecretKeyPage() {
        // Navigation is requested first, and then the hosting activity is finished, so the results
        // page does not stay behind the target page.
        String uri = getSecretKeyUrl();
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(uri);
        searchResultFragment.getActivity().finish();
    }

}
