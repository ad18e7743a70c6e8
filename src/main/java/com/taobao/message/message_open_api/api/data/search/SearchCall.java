/*
 * Handles "dataAPI.search.search". It runs a keyword search in the search engine instance for the
 * request's identifier, with an optional scope and a scope parameter object. It reads each
 * optional value only if its key is present and otherwise keeps a default. Results reach the
 * caller through a DataObserver wrapped around its observer. An empty identifier gives an
 * immediate error of "-1".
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

@Call(name = "dataAPI.search.search")
public class SearchCall implements ICall {
    @Override
    public void call(String callName, JSONObject paramMap, Map extra, IObserver observer) {

        JSBaseParams jsBaseParams = JSBaseParams.obtain(paramMap);

        if(!TextUtils.isEmpty(jsBaseParams.identifier)) {

            SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(jsBaseParams.identifier);

            // -1 is the scope passed when the caller sends no scope key.
            int scope = -1;
            if(paramMap.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE)) {
                scope = paramMap.getInteger(SearchConstant.SearchParamKey.PARAM_KEY_SEARCH_SCOPE);
            }

            String keyword = "";
            if(paramMap.containsKey(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD)) {
                // A present key with a JSON null value makes keyword null rather than the ""
                // default.
                keyword = paramMap.getString(SearchConstant.SearchParamKey.PARAM_KEY_KEYWORD);
            }

            JSONObject params = null;
            if(paramMap.containsKey("scopeParams")) {
                // Scope parameters come from "scopeParams" and stay null when that key is absent.
                params = paramMap.getJSONObject("scopeParams");
            }

            // Nothing is sent to the observer directly here. Every result depends on the engine
            // calling back through DataObserver.
            searchEngineAPI.search(params, keyword, scope, new DataObserver(observer));


        }else {
            observer.onError(new CallException("-1", "param error identifier or dataSource"));
        }
    }
}
