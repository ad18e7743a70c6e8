package com.taobao.etao.newsearch.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The filters of the search result page, shared by its requests, its templates and its filter
 * panel: the tab ("all" or "brand"), the bar's filters (sort, benifitType, saleType), and the
 * panel's price range, personalisation, services and categories. The services and categories
 * offered come from the last result page, each entry with a "name" to show and a "value" (or
 * "key") to send.
 */
public class SearchFilterStatusManager {

    public static final String TAB_ALL = "all";
    public static final String TAB_BRAND = "brand";

    private static final SearchFilterStatusManager sInstance = new SearchFilterStatusManager();

    private String mSearchPattern = "0";
    private String mCurrentTabStatus = TAB_ALL;
    private final Map<String, String> mFilterKey = new HashMap<>();
    private String mMinPrice = "";
    private String mMaxPrice = "";
    private boolean mPersonalized = true;
    private JSONArray mServiceList = new JSONArray();
    private JSONArray mNavigatorList = new JSONArray();
    private final Set<String> mSelectedServices = new LinkedHashSet<>();
    private final Set<String> mSelectedNavigators = new LinkedHashSet<>();

    public static SearchFilterStatusManager getInstance() {
        return sInstance;
    }

    private SearchFilterStatusManager() {
        resetFilterKey();
    }

    private void resetFilterKey() {
        mFilterKey.clear();
        mFilterKey.put("sort", "");
        mFilterKey.put("benifitType", "0");
        mFilterKey.put("saleType", "");
    }

    /**
     * Clears every filter for a new search; searchType "1" opens on the brand tab, anything else
     * on "all". The search pattern is kept.
     */
    public synchronized void init(String searchType) {
        mCurrentTabStatus = TextUtils.equals(searchType, "1") ? TAB_BRAND : TAB_ALL;
        resetFilterKey();
        mMinPrice = "";
        mMaxPrice = "";
        mPersonalized = true;
        mServiceList = new JSONArray();
        mNavigatorList = new JSONArray();
        mSelectedServices.clear();
        mSelectedNavigators.clear();
    }

    public String getSearchPattern() {
        return mSearchPattern;
    }

    public void setSearchPattern(String searchPattern) {
        mSearchPattern = TextUtils.isEmpty(searchPattern) ? "0" : searchPattern;
    }

    public String getCurrentTabStatus() {
        return mCurrentTabStatus;
    }

    public void setCurrentTabStatus(String tab) {
        mCurrentTabStatus = tab;
    }

    /**
     * The bar's filters by key; the map itself, so callers read the current values.
     */
    public Map<String, String> getRequestFilterKey() {
        return mFilterKey;
    }

    public void setFilterKey(String key, String value) {
        mFilterKey.put(key, value == null ? "" : value);
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    /**
     * Sets the price range; a range given high to low is swapped.
     */
    public void setPriceRange(String minPrice, String maxPrice) {
        String min = minPrice == null ? "" : minPrice.trim();
        String max = maxPrice == null ? "" : maxPrice.trim();
        try {
            if (!min.isEmpty() && !max.isEmpty() && Double.parseDouble(min) > Double.parseDouble(max)) {
                String t = min;
                min = max;
                max = t;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mMinPrice = min;
        mMaxPrice = max;
    }

    public boolean getPersonalized() {
        return mPersonalized;
    }

    public void setPersonalized(boolean personalized) {
        mPersonalized = personalized;
    }

    /**
     * Takes the services the result page offers (a JSON array); malformed text keeps the old list.
     */
    public void updateServiceList(String serviceList) {
        JSONArray array = parse(serviceList);
        if (array != null) {
            mServiceList = array;
        }
    }

    public void updateNavigatorList(String navigatorList) {
        JSONArray array = parse(navigatorList);
        if (array != null) {
            mNavigatorList = array;
        }
    }

    private static JSONArray parse(String text) {
        try {
            return JSON.parseArray(text);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<JSONObject> getServiceList() {
        return objects(mServiceList);
    }

    public List<JSONObject> getNavigatorList() {
        return objects(mNavigatorList);
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    list.add(object);
                }
            }
        }
        return list;
    }

    /**
     * The value an offered entry is sent with.
     */
    public static String valueOf(JSONObject entry) {
        String value = entry.getString("value");
        return !TextUtils.isEmpty(value) ? value : entry.getString("key");
    }

    public Set<String> getSelectedServices() {
        return mSelectedServices;
    }

    public Set<String> getSelectedNavigators() {
        return mSelectedNavigators;
    }

    /**
     * The chosen services, comma separated; "" when none.
     */
    public String getServiceParams() {
        return TextUtils.join(",", mSelectedServices);
    }

    public String getNavigatorParams() {
        return TextUtils.join(",", mSelectedNavigators);
    }

    /**
     * Whether any filter of the panel differs from its default.
     */
    public boolean isPanelFilterSet() {
        return !mMinPrice.isEmpty() || !mMaxPrice.isEmpty() || !mPersonalized
                || !mSelectedServices.isEmpty() || !mSelectedNavigators.isEmpty();
    }

    /**
     * Clears the panel's filters (not the tab nor the bar's filters).
     */
    public void resetPanelFilter() {
        mMinPrice = "";
        mMaxPrice = "";
        mPersonalized = true;
        mSelectedServices.clear();
        mSelectedNavigators.clear();
    }
}
