/*
 * Handles "dataAPI.search.searchRangeConversation". It runs a keyword search in the search engine
 * for the request's identifier, limited to one conversation. Scope and keyword are read the same
 * way as in SearchCall, with defaults of -1 and "". Extra parameters come from "searchTypeParams"
 * instead of "scopeParams". Results reach the caller through a DataObserver wrapped around its
 * observer. An empty identifier gives an immediate error of "-1".
 */
package com.taobao.message.message_open_api.api.data.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.search.api.SearchEngineAPI;
import com.taobao.message.search.api.constant.SearchConstant;

import java.util.Map;

@Call(name = "dataAPI.search.searchRangeConversation")
public class SearchRangeConversationCall implements ICall {
    @Override
    public void call(String callName, JSONObject paramMap, Map extra, IObserver observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(paramMap);

        if(!TextUtils.isEmpty(jsBaseParams.identifier)) {

            SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(jsBaseParams.identifier);

            // With no scope key, -1 is passed to the engine.
            int scope = -1;
            if(paramMap.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE)) {
                scope = paramMap.getInteger(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE);
            }

            String keyword = "";
            if(paramMap.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD)) {
                keyword = paramMap.getString(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD);
            }

            JSONObject params = null;
            // This call reads "searchTypeParams". A caller sending "scopeParams", as for the plain
            // search, gets null parameters here.
            if(paramMap.containsKey("searchTypeParams")) {
                params = paramMap.getJSONObject("searchTypeParams");
            }

            // The first read gives null when the key is missing. The containsKey branch rereads
            // the same key, so conversationId ends up as the key's value, or null if it is
            // missing.
            String conversationId = paramMap.getString(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID);
            if(paramMap.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID)) {
                conversationId = paramMap.getString(SearchConstant.SearchParamKey.PARAM_KEY_CONVERSATION_ID);
            }

            // conversationId is passed as read, so it can be null here. No check in this method
            // requires a conversation id.
            searchEngineAPI.searchRangeConversation(params, keyword, scope, conversationId, new DataObserver(observer));


        }else {
            observer.onError(new CallException("-1", "param error identifier or dataSource"));
        }
    }
}
