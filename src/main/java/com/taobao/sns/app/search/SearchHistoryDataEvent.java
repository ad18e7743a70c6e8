package com.taobao.sns.app.search;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved search history, read from the cached {"data": [...]} in its saved order. Built from
 * null (nothing cached) it holds an empty list.
 */
public class SearchHistoryDataEvent {
    public List<String> keywordList = new ArrayList<String>();

    public SearchHistoryDataEvent(JsonData jsonData) {
        if (jsonData != null) {
            JsonData list = jsonData.optJson("data");
            for (int i = 0; i < list.length(); i++) {
                keywordList.add(list.optString(i));
            }
        }
    }
}
