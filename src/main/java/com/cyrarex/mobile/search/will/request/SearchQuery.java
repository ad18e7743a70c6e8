/*
 * Holds the fields of one search request as strings, filled from an Intent's extras or a string
 * map, and turns them back into a request parameter map. fromIntent copies the Bundle extras into
 * a map and hands it to update. The qservice filter is kept both as a list and as its comma-joined
 * string, and each toggle method rebuilds the string from the list. getQueryDataMap always sends
 * keyword and sort and adds the other fields only when non-empty.
 */
package com.cyrarex.mobile.search.will.request;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.mobile.search.will.data.SortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 需要设计一个类，包含查询时查询字段下可能存在的一些数据以及响应的修改和取值方法
 *
 */
public class SearchQuery {

    public static final String KEY_KEYWORD = "q";
    public static final String KEY_CAT = "cat";
    public static final String KEY_STYLE = "style";
    public static final String KEY_SORT = "sort";
    public static final String KEY_QSERVICE = "qservice";
    public static final String KEY_AQ = "aq";
    public static final String KEY_BARCODE = "barcode";
    public static final String KEY_FSELLER = "fseller";
    public static final String KEY_START_PRICE = "start_price";
    public static final String KEY_END_PRICE = "end_price";

    private String mRewriteQuery = "";
    private String mQueryKeyWord = "";
    private String mCat = "";
    private String mStyle = "";
    /**
     * The constructor's call to update replaces this value, since update sets mSort to empty when
     * the map has no sort key.
     */
    private String mSort = "commend";
    private String mQservice = "";
    private String mAQ = "";
    /**
     * Holds at most one value after either toggle method, because adding clears the list first.
     */
    private List<String> mQserviceList = new ArrayList<String>();
    private String mBarcode = "";
    private String mFseller = "";
    private String mStartPrice = "";
    private String mEndPrice = "";

    private SearchQuery(Map<String, String> data) {
        this.update(data);
    }

    /**
     * A null intent or empty extras yields an empty map, so every field takes update's defaults.
     */
    public static SearchQuery fromIntent(Intent intent) {
        HashMap<String, String> data = new HashMap<String, String>();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    data.put(key, bundle.getString(key));
                }
            }
        }

        SearchQuery searchQuery = new SearchQuery(data);

        return searchQuery;
    }


    /**
     * Keyword, cat, sort, fseller and both price bounds are reset to empty when their key is
     * missing, while qservice, style, aq and barcode keep earlier values; for example update with
     * only q set keeps a prior style but empties sort.
     */
    public void update(Map<String, String> data) {
        mQueryKeyWord = data.containsKey(KEY_KEYWORD) ? data.get(KEY_KEYWORD) : "";
        mCat = data.containsKey(KEY_CAT) ? data.get(KEY_CAT) : "";
        mSort = data.containsKey(KEY_SORT) ? data.get(KEY_SORT) : "";
        if (data.containsKey(KEY_QSERVICE)) {
            mQservice = data.get(KEY_QSERVICE);
            // The list is cleared first so the toggle below always adds, leaving the list holding
            // exactly the new value.
            mQserviceList.clear();
            qQerviceHandle(mQservice);
        }

        if (data.containsKey(KEY_STYLE)) {
            mStyle = data.get(KEY_STYLE);
        }

        if (data.containsKey(KEY_AQ)) {
            mAQ = data.get(KEY_AQ);
        }

        if (data.containsKey(KEY_BARCODE)) {
            mBarcode = data.get(KEY_BARCODE);
        }

        mFseller = data.containsKey(KEY_FSELLER)?data.get(KEY_FSELLER):"";
        mStartPrice = data.containsKey(KEY_START_PRICE)?data.get(KEY_START_PRICE):"";
        mEndPrice = data.containsKey(KEY_END_PRICE)?data.get(KEY_END_PRICE):"";

    }

    public HashMap<String, String> getQueryDataMap() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put(KEY_KEYWORD, mQueryKeyWord);
        data.put(KEY_SORT, mSort);

        if (!TextUtils.isEmpty(mCat)) {
            data.put(KEY_CAT, mCat);
        }

        if (!TextUtils.isEmpty(mStyle)) {
            data.put(KEY_STYLE, mStyle);
        }

        if (!TextUtils.isEmpty(mFseller)) {
            data.put(KEY_FSELLER, mFseller);
        }

        if (!TextUtils.isEmpty(mStartPrice)) {
            data.put(KEY_START_PRICE, mStartPrice);
        }

        if (!TextUtils.isEmpty(mEndPrice)) {
            data.put(KEY_END_PRICE, mEndPrice);
        }

        if (!TextUtils.isEmpty(mQservice)) {
            data.put(KEY_QSERVICE, mQservice);
        }

        if (!TextUtils.isEmpty(mAQ)) {
            data.put(KEY_AQ, mAQ);
        }

        if (!TextUtils.isEmpty(mBarcode)) {
            data.put(KEY_BARCODE, mBarcode);
        }


        // With no keyword and no category a barcode becomes the keyword, overwriting the empty q
        // put above: barcode 123 gives q "barcode:123".
        if (TextUtils.isEmpty(mQueryKeyWord) &&
                TextUtils.isEmpty(mCat) &&
                !TextUtils.isEmpty(mBarcode)) {
            data.put(KEY_KEYWORD, "barcode:" + mBarcode);
        }

        return data;
    }

    public void setSortType(SortType sortType) {
        mSort = sortType.toString();
    }

    public void setShowStyle(String style) {
        mStyle = style;
    }

    public String getStyle() {
        return mStyle;
    }

    public String getQueryKeyWord() {
        return mQueryKeyWord;
    }

    /**
     * Selecting a tag replaces any earlier choice; deselecting removes it, and an empty list joins
     * to an empty string.
     */
    public void qQerviceHandle(SearchTagDo tagDo) {
        String searchValue = tagDo.getmSearchValue();
        if (tagDo.isSelected()) {
            mQserviceList.clear();
            mQserviceList.add(searchValue);
        } else {
            mQserviceList.remove(searchValue);
        }
        mQservice = TextUtils.join(",", mQserviceList.toArray());
    }

    /**
     * Toggle by value: list [a] with a gives [] and mQservice "", with b gives [b] and "b".
     */
    public void qQerviceHandle(String qService) {
        if (!mQserviceList.contains(qService)) {
            mQserviceList.clear();
            mQserviceList.add(qService);
        } else {
            mQserviceList.remove(qService);
        }
        mQservice = TextUtils.join(",", mQserviceList.toArray());
    }

    /**
     * Falls back to a barcode label plus the barcode only when the keyword is empty; the result is
     * trimmed either way.
     */
    public String getSearchTipWord() {
        String copyQueryWord = new String(mQueryKeyWord);
        if(TextUtils.isEmpty(copyQueryWord)&&!TextUtils.isEmpty(mBarcode)){
            copyQueryWord = "条形码："+mBarcode;
        }
        return copyQueryWord.trim();
    }

    public List<String> getQserviceList() {
        return mQserviceList;
    }

    public String getSort() {
        return mSort;
    }

    public String getBarcode() {
        return mBarcode;
    }

    /**
     * Starting from an empty keyword the result begins with a space, which getSearchTipWord trims
     * but getQueryDataMap sends as is.
     */
    public void appendQueryText(String text) {
        mQueryKeyWord = mQueryKeyWord + " " + text;
    }

    /**
     * Also replaces the keyword, so the next request map carries the rewritten text.
     */
    public void setRewriteQuery(String rewriteQuery) {
        this.mRewriteQuery = rewriteQuery;
        this.mQueryKeyWord = rewriteQuery;
    }

    /**
     * Keys missing from the full map, such as an empty cat, are skipped rather than sent empty;
     * the barcode-to-keyword substitution still applies.
     */
    public HashMap<String, String> getQueryDataMap(String[] keyList) {
        HashMap<String, String> allData = getQueryDataMap();
        HashMap<String, String> data = new HashMap<String, String>();
        for (String key:keyList){
            if (allData.containsKey(key)){
                data.put(key,allData.get(key));
            }
        }
        return data;
    }

}
