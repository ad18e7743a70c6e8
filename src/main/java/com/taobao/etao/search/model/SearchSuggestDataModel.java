/*
 * Requests search suggestions for a query from the search-suggest API and decodes the response's
 * "data" object into a list of suggestion items. When the request succeeds with a result, it posts
 * that result as an event. Parsing has two passes. Each "result" entry is a [title, id] array that
 * becomes one item in order. Each "magic" entry then attaches up to three tag strings to the item
 * at its 1-based index. Items can also be written to and rebuilt from a JSON object holding title
 * and tags, and compared by title and tags.
 */
package com.taobao.etao.search.model;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSuggestDataModel extends RxMtopRequest<SearchSuggestDataModel.SearchSuggestResult> implements
        RxMtopRequest.RxMtopResult<SearchSuggestDataModel.SearchSuggestResult> {

    public SearchSuggestDataModel(String query) {
        setApiInfo(ApiInfo.API_SEARCH_SUGGEST);
        appendParam("area", "wireless");
        appendParam("code", "utf-8");
        appendParam("src", "wap_etao");
        appendParam("q", query);
        // Registers this object as its own result handler, so the decoded response comes back to
        // result() below.
        setRxMtopResult(this);
    }

    @Override
    public SearchSuggestResult decodeResult(SafeJSONObject safeJSONObject) {
        // Only the "data" object is parsed; see SearchSuggestResult.parse for the layout it
        // expects.
        SearchSuggestResult searchSuggestResult = SearchSuggestResult.parse(safeJSONObject.optJSONObject("data"));
        return searchSuggestResult;
    }

    @Override
    public void result(RxMtopResponse<SearchSuggestResult> response) {
        // Nothing is posted when the request failed or decoding gave no result, so listeners only
        // see successful suggestion lists.
        if( response.isReqSuccess && response.result != null ){
            SearchSuggestEvent event = new SearchSuggestEvent(response.result);
            EventCenter.getInstance().post(event);
        }
    }

    public static class SearchSuggestItem {
        public String title;
        public String id;
        public List<String> tags = new ArrayList<>();

        public SearchSuggestItem() {

        }

        // Expects an array of [title, id]
        public SearchSuggestItem(SafeJSONArray safeJSONArray) {
            // Arrays with fewer than two entries leave both title and id null.
            if( safeJSONArray.length() > 1 ) {
                title = safeJSONArray.optString(0);
                id = safeJSONArray.optString(1);
            }
        }

        /**
         * An empty title on either side never matches. Titles must be equal, and tags are compared
         * position by position when both lists have the same size. When this item's tag list is
         * empty, the other item's tags are not compared.
         */
        public boolean isEqualTo(SearchSuggestItem suggestItem) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(suggestItem.title)) {
                return false;
            }
            if (!TextUtils.equals(title, suggestItem.title)) {
                return false;
            }
            if (tags != null) {
                if (suggestItem.tags == null)
                    return false;
                if (tags.size() == 0 || suggestItem.tags.size() == tags.size()) {
                    for (int i = 0; i < tags.size(); i++) {
                        if (!TextUtils.equals(tags.get(i), suggestItem.tags.get(i)))
                            return false;
                    }
                } else
                    return false;
            }

            return true;
        }

        /**
         * Only title and tags are written; id is not included, so an item rebuilt by
         * constructFromJson has a null id.
         */
        public SafeJSONObject toJsonData() {
            SafeJSONObject object = new SafeJSONObject();
            object.put("title", title);
            if (tags != null) {
                SafeJSONArray array = new SafeJSONArray();
                for (int i = 0; i < this.tags.size(); i++) {
                    array.put(tags.get(i));
                }
                object.put("tags", array);
            }

            return object;
        }

        public static SearchSuggestItem constructFromJson(SafeJSONObject json) {
            SearchSuggestItem item = new SearchSuggestItem();
            item.title = json.optString("title");
            SafeJSONArray array = json.optJSONArray("tags");
            // Replaces the default list so the rebuilt item holds exactly the stored tags, in
            // stored order.
            item.tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                item.tags.add(array.optString(i));
            }
            return item;
        }
    }

    public static class SearchSuggestResult {
        public List<SearchSuggestItem> suggestItems = new ArrayList<>();

        public static SearchSuggestResult parse(SafeJSONObject safeJSONObject) {
            SearchSuggestResult result = new SearchSuggestResult();

            // The first pass must finish before magic entries are applied, because they address
            // items by their position in this list.
            SafeJSONArray resultArray = safeJSONObject.optJSONArray("result");
            int count = resultArray.length();
            for (int i = 0; i < count; i++) {
                SafeJSONArray array = resultArray.optJSONArray(i);
                SearchSuggestItem item = new SearchSuggestItem(array);
                result.suggestItems.add(item);
            }

            SafeJSONArray magicArray = safeJSONObject.optJSONArray("magic");
            int magicCount = magicArray.length();
            for (int i = 0; i < magicCount; i++) {
                JSONObject itemObj = magicArray.optJSONObject(i);
                SearchSuggestMagicItem magicItem = new SearchSuggestMagicItem(itemObj);
                // Magic indexes are 1-based: an index of "2" becomes 1 and tags the second
                // suggestion. Indexes outside the result list are skipped.
                int index = CommonUtils.getSafeIntValue(magicItem.index) - 1;
                if (index >= 0 && index < resultArray.length()) {
                    // The item's tags are replaced by the magic entry's list, not merged with it.
                    // A later magic entry for the same index overwrites an earlier one.
                    result.suggestItems.get(index).tags = magicItem.data;
                }
            }
            return result;
        }
    }

    public static class SearchSuggestMagicItem {
        public final int MAX_COUNT_FOR_SUGGEST_ITEMS = 3;
        public String index;
        public String type;
        public List<String> data = new ArrayList<>();

        public SearchSuggestMagicItem(JSONObject object) {
            this.index = object.optString("index");
            this.type = object.optString("type");
            JSONArray array = object.optJSONArray("data");
            // Keeps at most three data strings: a "data" array of five entries yields its first
            // three.
            int length = array.length() <= MAX_COUNT_FOR_SUGGEST_ITEMS ? array.length() : MAX_COUNT_FOR_SUGGEST_ITEMS;
            for (int i = 0; i < length; i++) {
                this.data.add(array.optString(i));
            }
        }
    }
}
