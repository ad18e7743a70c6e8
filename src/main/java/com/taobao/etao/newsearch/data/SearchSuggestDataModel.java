package com.taobao.etao.newsearch.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of the new search input page.
 */
public class SearchSuggestDataModel {

    /**
     * One keyword of the history or the suggestions; stored as {"title": ...}.
     */
    public static class SearchSuggestItem {
        public String title;

        public JSONObject toJsonData() {
            JSONObject object = new JSONObject();
            try {
                object.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }
}
