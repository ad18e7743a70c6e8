/*
 * Parses a suggestion response. Each entry of the "result" array becomes a SearchSuggestItem. Each
 * "magic" entry then sets up to three tag strings on the suggestion at its one-based index.
 */
package com.taobao.etao.search.input;

import com.taobao.sns.util.CommonUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestDataEvent {

    public List<SearchSuggestItem> mSuggestItems;

    public SearchSuggestDataEvent(JsonData jsonData){
        mSuggestItems = new ArrayList<SearchSuggestItem>();
        mSuggestItems.clear();
        JsonData suggestItems = jsonData.optJson("result");
        int count = suggestItems.length();
        for(int i=0;i<count;i++){
            SearchSuggestItem item = new SearchSuggestItem(suggestItems.optJson(i));
            mSuggestItems.add(item);
        }
        JsonData magicItems = jsonData.optJson("magic");
        count = magicItems.length();
        for(int i=0;i<count;i++) {
            SearchSuggestMagicItem magicItem = new SearchSuggestMagicItem( magicItems.optJson(i));
            // The index is one-based, so "1" selects position 0. Indexes outside the result list
            // are skipped, and a later magic entry for the same index replaces an earlier one's
            // tags.
            int index = CommonUtils.getSafeIntValue(magicItem.index) - 1;
            if(index >= 0 && index < suggestItems.length()) {
                SearchSuggestItem suggestItem = mSuggestItems.get(index);
                suggestItem.mTags = magicItem.data;
            }
        }
    }

    private class SearchSuggestMagicItem {
        /**
         * Caps tags per suggestion, so a magic entry with five data strings keeps only its first
         * three.
         */
        public final int MAX_COUNT_FOR_SUGGEST_ITEMS = 3;
        String index;
        String type;
        List<String> data;

        public SearchSuggestMagicItem(JsonData jsonData) {
            data = new ArrayList<String>();
            index = jsonData.optString("index");
            type = jsonData.optString("type");
            JsonData dataList = jsonData.optJson("data");
            int count = dataList.length();
            if (count > MAX_COUNT_FOR_SUGGEST_ITEMS) {
                count = MAX_COUNT_FOR_SUGGEST_ITEMS;
            }
            for (int i = 0;i<count;i++){
                data.add(dataList.optString(i));
            }
        }
    }
}
