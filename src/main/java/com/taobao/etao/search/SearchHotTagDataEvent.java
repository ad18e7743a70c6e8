/*
 * Parses the hot-words API reply into a list of SearchHotTag entries and offers lookups on it. The
 * constructor walks data.hotWords, and TagList keeps the tags in reply order. SearchDataModel
 * inserts the config-supplied tags at the front before posting the event. getTags gives the
 * display strings to show, and getTagByDisplayKeyWord maps a chosen string back to its full entry.
 */
package com.taobao.etao.search;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索热词
 */
public class SearchHotTagDataEvent {

    /**
     * Set by the constructor, so it is non-null once the event exists.
     */
    public TagList tagList;

    public SearchHotTagDataEvent(JsonData json) {
        JsonData realData = json.optJson("data");
        JsonData hotTags = realData.optJson("hotWords");
        tagList = new TagList(hotTags);
    }

    public static class TagList {
        public List<SearchHotTag> list = new ArrayList<SearchHotTag>();

        TagList(JsonData json) {
            int len = json.length();
            for (int i = 0; i < len; i++) {
                list.add(new SearchHotTag(json.optJson(i)));
            }
        }

        public void insertTags(int postion, List<SearchHotTag> newList) {
            // Existing tags shift right; postion must lie from 0 to list size or addAll throws
            // IndexOutOfBoundsException.
            list.addAll(postion, newList);
        }

        public String[] getTags() {
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Array index i matches list index i, so a position in the shown strings maps
                // straight back to the tag.
                result[i] = list.get(i).displayKeyword;
            }
            return result;
        }

        public SearchHotTag getTagByDisplayKeyWord(String diplayKeyWord) {
            // Linear scan where the first match wins if display keywords repeat; TextUtils.equals
            // treats two nulls as equal, and null comes back when nothing matches.
            for (SearchHotTag searchHotTag : list) {
                if (TextUtils.equals(searchHotTag.displayKeyword, diplayKeyWord)) {
                    return searchHotTag;
                }
            }
            return null;
        }
    }

    public static class SearchHotTag {
        public String displayKeyword;
        public String queryKeyword;
        public String category;
        public String href;
        /**
         * Extra query pairs copied from the "q" object, with each value read as a string.
         */
        public Map q;

        /**
         * Leaves every field null, including q, for callers that fill the tag themselves.
         */
        public SearchHotTag() {

        }

        SearchHotTag(JsonData json) {
            displayKeyword = json.optString("displayKeyword");
            queryKeyword = json.optString("queryKeyword");
            category = json.optString("category");
            href = json.optString("href");
            q = new HashMap<String, String>();

            JsonData qArray = json.optJson("q");
            for (Iterator iterator = qArray.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                q.put(key, qArray.optString(key));
            }

        }

    }

}
