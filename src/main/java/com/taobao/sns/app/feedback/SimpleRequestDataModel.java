/*
 * Sends one cache-disabled request at a time through a lazily created shared instance that is
 * configured by chained calls. mtopInfo sets the api and handler, setParams sets the post data,
 * and sendRequest builds and sends the request. The api and handler stay set across sends, while
 * each send consumes the params.
 */
package com.taobao.sns.app.feedback;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;

import in.srain.cube.request.CacheAbleRequestHandler;

import java.util.Map;

public class SimpleRequestDataModel {

    private static SimpleRequestDataModel sModel;
    private ISCacheAbleRequest mRequest;
    private Map<String, String> mParams;
    private ApiInfo mApiInfo;
    private CacheAbleRequestHandler mHandler;

    private SimpleRequestDataModel() {
    }

    public static SimpleRequestDataModel getInstance () {
        if (sModel == null) {
            sModel = new SimpleRequestDataModel();
        }
        return sModel;
    }

    public SimpleRequestDataModel mtopInfo(ApiInfo info, CacheAbleRequestHandler handler) {
        mApiInfo = info;
        mHandler = handler;
        return sModel;
    }

    public SimpleRequestDataModel setParams(Map<String, String> params) {
        mParams = params;
        return sModel;
    }

    public SimpleRequestDataModel sendRequest() {
        mRequest = new ISCacheAbleRequest();
        // The key is Object's default toString of the single instance, so every send uses the same
        // key; caching is then disabled two lines below.
        mRequest.setCacheKey(this.toString());
        mRequest.setCacheAbleRequestHandler(mHandler);
        mRequest.setApiInfo(mApiInfo);
        mRequest.setDisableCache(true);
        if (mParams != null) {
            mRequest.getRequestData().addPostData(mParams);
            // Cleared so that a later send without a new setParams call posts no data.
            mParams = null;
        }
        mRequest.send();
        return sModel;
    }


}
