/*
 * Wraps the hot-tag JSON as a list of tags. The constructor treats the response root as an array
 * and builds one SearchHotTag per element, each keeping its name, href and the string values of
 * its "q" object. getTags then returns only the names, in response order, for display.
 */
package com.taobao.sns.app.search;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchHotTagDataEvent {
    public TagList tagList;

    public SearchHotTagDataEvent(JsonData data) {
        tagList = new TagList(data);
    }

    public static class TagList {
        public List<SearchHotTag> list = new ArrayList<SearchHotTag>();

        TagList(JsonData data) {
            int size = data.length();
            for (int i = 0; i < size; i++) {
                list.add(new SearchHotTag(data.optJson(i)));
            }
        }

        public String[] getTags() {
            // The array has the same length and order as list; an empty response gives an empty
            // array.
            String[] tags = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tags[i] = list.get(i).name;
            }
            return tags;
        }
    }

    public static class SearchHotTag {
        String name;
        String href;
        Map q;

        SearchHotTag(JsonData data) {
            name = data.optString("name");
            href = data.optString("href");
            q = new HashMap();
            JsonData extData = data.optJson("q");
            // Every key of the "q" object is copied, with its value read as a string.
            Iterator<String> keys = extData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                q.put(key, extData.optString(key));
            }
        }

    }
}
