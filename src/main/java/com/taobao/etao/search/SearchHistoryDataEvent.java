package com.taobao.etao.search;

import com.taobao.etao.search.input.SearchSuggestItem;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.request.JsonData;

/**
 * The stored search history: the keywords that SearchDataModel.updateSearchKeywordList saved as
 * {"data":[...]}, in stored order. A null or empty cache gives an empty list.
 */
public class SearchHistoryDataEvent {

    public List<SearchSuggestItem> keywordList = new ArrayList<>();

    public SearchHistoryDataEvent(JsonData json) {
        if (json == null) {
            return;
        }
        JsonData data = json.optJson("data");
        for (int i = 0; i < data.length(); i++) {
            keywordList.add(SearchSuggestItem.constructFromJson(data.optJson(i)));
        }
    }
}
