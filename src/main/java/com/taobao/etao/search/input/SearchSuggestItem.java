/*
 * Holds one suggestion title, its id and an optional tag list. Items come from a [title, id] array
 * in search responses, or from the map that toJsonData writes, which constructFromJson reads back
 * with title and tags only.
 */
package com.taobao.etao.search.input;

import android.text.TextUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestItem {

    public String title;
    public List<String> mTags;
    String id;

   /**
    * Both titles must be non-empty and equal. A null own tag list matches anything, and otherwise
    * the tags are compared in order.
    */
   public boolean isEqualTo(SearchSuggestItem anothorSuggestItem){
       if(TextUtils.isEmpty(this.title) || TextUtils.isEmpty(anothorSuggestItem.title)){
           return false;
       }
       if(!TextUtils.equals(this.title, anothorSuggestItem.title)){
           return false;
       }
       if(this.mTags == null){
           return true;
       } else {
           if(anothorSuggestItem.mTags == null){
               return false;
           }
           // An empty own list skips the loop and matches any non-null other list. Otherwise sizes
           // must match, so [x] against [x, y] is false.
           if(this.mTags.size() == 0 || anothorSuggestItem.mTags.size() == this.mTags.size()) {
               for (int i = 0; i < this.mTags.size(); i++) {
                   if (!TextUtils.equals(this.mTags.get(i), anothorSuggestItem.mTags.get(i))) {
                       return false;
                   }
               }
           } else {
               return false;
           }
           return true;
       }
    }

    public JsonData toJsonData(){
        JsonData data = JsonData.newMap();
        data.put("title", title);
        if(mTags != null) {
            JsonData tags =  data.editList("tags");
            for(int i=0;i<mTags.size();i++){
                tags.put(mTags.get(i));
            }
        }
        return data;
    }

    public SearchSuggestItem(){}

    public SearchSuggestItem(JsonData jsonDataArray){
        // An array with fewer than two elements leaves both title and id null.
        if(jsonDataArray.length()>1) {
            title = jsonDataArray.optString(0);
            id = jsonDataArray.optString(1);
        }
    }

    public static SearchSuggestItem constructFromJson(JsonData jsonData){
        SearchSuggestItem item = new SearchSuggestItem();
        item.title = jsonData.optString("title");
        JsonData tags = jsonData.optJson("tags");
        // The result always has a non-null, possibly empty tag list.
        item.mTags = new ArrayList<String>();
        for(int i=0;i<tags.length();i++){
            item.mTags.add(tags.optString(i));
        }
        return item;
    }
}
