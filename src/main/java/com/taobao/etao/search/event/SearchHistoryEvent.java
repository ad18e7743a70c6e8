package com.taobao.etao.search.event;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.search.model.SearchSuggestDataModel;

import in.srain.cube.request.JsonData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored search history, newest first, as posted to the search input page. The history is
 * kept either as a JSON array of items or as {"data": [items]}; an item is {"title", "tags"}.
 * Nothing stored gives an empty list.
 */
public class SearchHistoryEvent {
    public List<SearchSuggestDataModel.SearchSuggestItem> keywordList = new ArrayList<>();

    /** data is the stored history as a SafeJSONArray or a cube JsonData; null for none. */
    public SearchHistoryEvent(Object data) {
        SafeJSONArray array = data instanceof JsonData ? toArray((JsonData) data)
                : data instanceof SafeJSONArray ? (SafeJSONArray) data : null;
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            SafeJSONObject item = array.optJSONObject(i);
            if (item != null) {
                keywordList.add(SearchSuggestDataModel.SearchSuggestItem.constructFromJson(item));
            }
        }
    }

    private static SafeJSONArray toArray(JsonData data) {
        if (data == null) {
            return null;
        }
        JsonData list = data.has("data") ? data.optJson("data") : data;
        Object raw = list.getRawData();
        if (!(raw instanceof JSONArray)) {
            return null;
        }
        try {
            return new SafeJSONArray(raw.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
