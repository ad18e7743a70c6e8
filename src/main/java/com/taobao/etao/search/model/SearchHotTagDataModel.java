/*
 * Builds the hot-word request for search and merges its answer with hot words from the config
 * center. The constructor sets up the API call, a count of 10 and the cache settings, then loads
 * the configured words into mHotTagList, so they are ready before any response arrives. When the
 * request finishes, result() puts the configured tags ahead of the server tags on success. On
 * failure it uses the configured tags alone. The merged SearchHotTagResult is then posted as a
 * SearchHotTagEvent through EventCenter.
 */
package com.taobao.etao.search.model;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.search.event.SearchHotTagEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchHotTagDataModel extends RxMtopRequest<SearchHotTagDataModel.SearchHotTagResult> implements RxMtopRequest.RxMtopResult<SearchHotTagDataModel.SearchHotTagResult> {
    private List<SearchHotTag> mHotTagList;
    private static final int CACHE_TIME_DEFAULT = 600;
    private static final String CACHE_KEY_HOT_TAG = "search-hot-tag";
    public SearchHotTagDataModel() {
        setApiInfo(ApiInfo.API_HOT_WORDS);
        appendParam("count", "10");

        setRxMtopResult(this);
        setCacheStrategy(0);
        setCacheKey(CACHE_KEY_HOT_TAG);
        setCacheTime(CACHE_TIME_DEFAULT);
        // Runs in the constructor so that result() always finds the configured tags, however early
        // the response comes back.
        getHotTagByConfigCenter();
    }

    private void getHotTagByConfigCenter(){
        // A fresh list is created on every call. If the config string is empty or is not a JSON
        // array, the exception is caught and the list stays empty rather than null.
        mHotTagList = new ArrayList<>();
        String result = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_search_hot_words");
        if(!TextUtils.isEmpty(result)){
            mHotTagList.clear();
            try {
                SafeJSONArray dataArray= new SafeJSONArray(result);
                for (int i = 0; i < dataArray.length(); i++) {
                    SafeJSONObject data = dataArray.optJSONObject(i);
                    mHotTagList.add(getSearchHotTag(data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Configured entries take their display text from "keyword", while server entries in
     * SearchHotTag(SafeJSONObject) read "displayKeyword". Here keyword and iconType keep their
     * defaults of null and false.
     */
    private SearchHotTag getSearchHotTag(SafeJSONObject data){
        SearchHotTag searchHotTag = new SearchHotTag();
        searchHotTag.displayKeyword = data.optString("keyword");
        searchHotTag.url = data.optString("url");
        return searchHotTag;
    }

    @Override
    public SearchHotTagResult decodeResult(SafeJSONObject data) {
        // The server payload sits under "data", and TagList reads the hot words from its
        // "hotWords" array.
        return SearchHotTagResult.parse(data.optJSONObject("data"));
    }

    @Override
    public void result(RxMtopResponse<SearchHotTagResult> result) {
        SearchHotTagEvent event = null;
        if (result.isReqSuccess && result.result != null) {
            if (mHotTagList != null && mHotTagList.size() >= 0) {
                // Inserting at index 0 places the configured tags first. For example, configured
                // [A, B] and server [C] give [A, B, C].
                result.result.tagList.insertTags(0, mHotTagList);
            }
            event = new SearchHotTagEvent(result.result);
        }else {
            // On a failed or empty response, a result built only from the configured tags is
            // posted, so listeners still get a list, which may be empty.
            if(mHotTagList != null && mHotTagList.size() >= 0){
                SearchHotTagResult hotTagResult = new SearchHotTagResult();
                hotTagResult.tagList = new TagList();
                hotTagResult.tagList.list.addAll(mHotTagList);
                event = new SearchHotTagEvent(hotTagResult);
            }
        }
        if(event != null){
            EventCenter.getInstance().post(event);
        }

    }

    public static class SearchHotTagResult {

        public TagList tagList;

        public static SearchHotTagResult parse(SafeJSONObject object) {

            SearchHotTagResult result = new SearchHotTagResult();
            result.tagList = new TagList(object.optJSONArray("hotWords"));
            return result;
        }

    }


    public static class TagList {
        public List<SearchHotTag> list;

        public TagList(SafeJSONArray array){
            list = new ArrayList<>();
            int tagCount = array.length();
            for (int i = 0; i < tagCount; ++i) {
                list.add(new SearchHotTag(array.optJSONObject(i)));
            }
        }

        public TagList(){
            list = new ArrayList<>();
        }

        /**
         * The existing entries shift right after the inserted ones, and index must lie between 0
         * and the current size.
         */
        public void insertTags(int index, List<SearchHotTag> list){
            this.list.addAll(index, list);
        }

        /**
         * Returns the display keywords in list order, one per tag.
         */
        public String[] getTags() {
            String[] tags = new String[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                tags[i] = list.get(i).displayKeyword;
            }
            return tags;
        }

        /**
         * A linear scan that returns the first tag whose display keyword matches, or null if none
         * does. TextUtils.equals lets null keywords compare without throwing.
         */
        public SearchHotTag getTagByDisplayKeyWord(String keyword) {
            for (SearchHotTag tag : list) {
                if (TextUtils.equals(tag.displayKeyword, keyword)) {
                    return tag;
                }
            }
            return null;
        }
    }

    public static class SearchHotTag{
        public String displayKeyword;
        public String keyword;
        public String url;
        public boolean iconType;

        public SearchHotTag() { }
        public SearchHotTag(SafeJSONObject object){
            displayKeyword = object.optString("displayKeyword");
            keyword = object.optString("keyword");
            url = object.optString("url");
            // Only the exact string "1" gives true; any other value, or a missing field, gives
            // false.
            iconType = TextUtils.equals(object.optString("iconType"), "1");
        }
    }
}
