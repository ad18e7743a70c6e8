/*
 * Builds and sends the two cached requests behind the search home screen. The index request hands
 * raw JSON to a JSON handler, and the category request's handler turns the raw JSON into a map.
 * Each call sets a cache key, a cache time that is longer when Env.isProd() is true, and a bundled
 * asset path. It then picks the request URL by comparing TaoApplication.env with "pre" and calls
 * send().
 */
package com.cyrarex.mobile.search.home.data;

import com.cyrarex.mobile.common.request.ETaoCacheAbleRequest;
import com.cyrarex.mobile.util.Env;
import com.taobao.tao.TaoApplication;

import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;

import java.util.HashMap;

/**
 * search 首页的数据获取类
 */
public class SearchHomeDataModel {

    public static void getSearchIndexData(final CacheAbleRequestJsonHandler cacheAbleRequestJsonHandler) {
        ETaoCacheAbleRequest<JsonData> etaoCacheAbleRequest = new ETaoCacheAbleRequest<JsonData>(
                cacheAbleRequestJsonHandler);
        // Cache time is 600 in production and 300 otherwise.
        etaoCacheAbleRequest.setCacheKey("search_index_php").setCacheTime(Env.isProd() ? 600L : 300L)
                .setAssertInitDataPath("request_init/search_index.json");
        // TaoApplication.env is dereferenced directly, so it must be non-null before this call,
        // and only the exact value "pre" selects the alternate host.
        if(TaoApplication.env.equals("pre")){
            etaoCacheAbleRequest.getRequestData().setRequestUrl("http://tms.portal.example/go/rgn/apph5/search_index_php.php");
        }
        else{
            etaoCacheAbleRequest.getRequestData().setRequestUrl("http://www.portal.example/go/rgn/apph5/search_index_php.php?new_active=1");
        }
        etaoCacheAbleRequest.send();
    }

    public static void getSearchCateInfos(final CacheAbleRequestHandler<HashMap<String, JsonData>> cacheAbleRequestHandler){
        ETaoCacheAbleRequest<HashMap<String, JsonData>> etaoCacheAbleRequest = new ETaoCacheAbleRequest<HashMap<String, JsonData>>(
                cacheAbleRequestHandler);
        etaoCacheAbleRequest.setAssertInitDataPath("request_init/search_cate_infos.json");
        // Unlike the index request, the non-production cache time here is 60 rather than 300.
        etaoCacheAbleRequest.setCacheTime(Env.isProd() ? 600L : 60L);
        etaoCacheAbleRequest.setCacheKey("search_cat_all");
        if(TaoApplication.env.equals("pre")){
            etaoCacheAbleRequest.getRequestData().setRequestUrl("http://tms.portal.example/go/rgn/paph5/search_cat_all.php");
        }
        else{
            etaoCacheAbleRequest.getRequestData().setRequestUrl("http://www.portal.example/go/rgn/paph5/search_cat_all.php");
        }
        etaoCacheAbleRequest.send();
    }
}
