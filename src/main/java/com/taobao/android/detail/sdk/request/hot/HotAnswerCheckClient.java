/*
 * Sends an answer check request and hands the parsed result to a caller-supplied listener. The
 * constructor fixes the parameters, listener and endpoint. execute builds the request URL from the
 * parameters, wraps it in an HTTP client whose response hook parses JSON into the result model,
 * and starts it. cancel stops the client most recently created by execute.
 */
package com.taobao.android.detail.sdk.request.hot;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerCheckModel;
import com.taobao.android.detail.sdk.request.HttpRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;

/**
 * 判题请求
 */
public class HotAnswerCheckClient {

    protected static final String TAG = "HotAnswerCheckClient";

    /**
     * Default endpoint, replaced only when the constructor receives a non-empty apiUrl; a null or
     * empty one keeps it.
     */
    private String url = "http://api.market.example/answer.do";

    HotAnswerCheckRequestParams params;
    protected RequestListener<HotAnswerCheckModel, Response> mDataRequestListener;

    private HttpRequestClient<HotAnswerCheckModel> mDataRequestClient;

    public HotAnswerCheckClient(HotAnswerCheckRequestParams params, String apiUrl, RequestListener<HotAnswerCheckModel, Response> callback) {
        this.mDataRequestListener = callback;
        this.params = params;
        if(!TextUtils.isEmpty(apiUrl)){
            this.url = apiUrl;
        }
    }

    public void execute() {
        // The parameters object appends its own query fields to the endpoint, so the request URL
        // is fixed when execute runs.
        RequestImpl request = new RequestImpl(params.getDataUrl(url));
        mDataRequestClient = new HttpRequestClient<HotAnswerCheckModel>(null,request, mDataRequestListener) {
            @Override
            protected HotAnswerCheckModel processResponse(String response) {
                // Any parse failure, including malformed JSON, is logged and yields a null model
                // instead of an exception.
                try {
                    // 解析Json对象
                    HotAnswerCheckModel tempModel = JSON.parseObject(response, HotAnswerCheckModel.class);

                    return tempModel;
                } catch (Throwable e) {
                    Log.e(HotAnswerCheckClient.TAG, "Desc structure engine rebuild error: ", e);
                }
                return null;
            }
        };
        mDataRequestClient.execute();
    }

    /**
     * Does nothing if execute has not run yet.
     */
    public void cancel() {
        if (mDataRequestClient != null) {
            mDataRequestClient.cancel();
        }
    }
}
