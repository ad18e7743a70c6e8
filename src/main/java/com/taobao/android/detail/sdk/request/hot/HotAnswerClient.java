/*
 * Fetches the question set for one item and passes the parsed model to a caller-supplied listener.
 * The constructor stores the item id, listener and endpoint. execute builds a URL whose only query
 * parameter is the item id, wraps it in an HTTP client that parses the JSON body, and starts it.
 * cancel stops the last client started.
 */
package com.taobao.android.detail.sdk.request.hot;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerModel;
import com.taobao.android.detail.sdk.request.HttpRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;

/**
 * 题库请求
 */
public class HotAnswerClient {

    protected static final String TAG = "HotAnswerClient";

    private String url = "http://api.market.example/question.jhtm";

    public final static String K_ITEM_ID = "itemId";

    protected String itemId;
    protected RequestListener<HotAnswerModel, Response> mDataRequestListener;

    private HttpRequestClient<HotAnswerModel> mDataRequestClient;

    public HotAnswerClient(String itemId, String apiUrl, RequestListener<HotAnswerModel, Response> callback) {
        this.itemId = itemId;
        this.mDataRequestListener = callback;

        // A null or empty apiUrl keeps the default endpoint.
        if(!TextUtils.isEmpty(apiUrl)){
            this.url = apiUrl;
        }
    }

    public void execute() {
        RequestImpl request = new RequestImpl(generateDataUrl());
        mDataRequestClient = new HttpRequestClient<HotAnswerModel>(null,request, mDataRequestListener) {
            @Override
            protected HotAnswerModel processResponse(String response) {
                // A malformed or unparseable body is logged and yields a null model instead of an
                // exception.
                try {
                    // 解析Json对象
                    HotAnswerModel tempModel = JSON.parseObject(response, HotAnswerModel.class);

                    return tempModel;
                } catch (Throwable e) {
                    Log.e(HotAnswerClient.TAG, "Desc structure engine rebuild error: ", e);
                }
                return null;
            }
        };
        mDataRequestClient.execute();
    }

    public void cancel() {
        if (mDataRequestClient != null) {
            mDataRequestClient.cancel();
        }
    }

    /**
     * The whole endpoint, scheme and host included, is set as the encoded path of a builder that
     * has no scheme or authority. It is therefore kept exactly as written, and the query is
     * appended after it, e.g. .../question.jhtm?itemId=42.
     */
    private String generateDataUrl() {
        Uri.Builder builder = new Uri.Builder(); // new一个Builder来帮助我们构造URI

        builder.encodedPath(url); // 设置路径部分

        // 使用Uri.Builder对象的appendQueryParameter()方法来添加查询参数
        builder.appendQueryParameter(K_ITEM_ID, itemId); // 添加查询参数
        // 生成最终的Uri对象
        Uri uri = builder.build();
        return uri.toString();
    }

}
