package com.taobao.sns.app.topic.dao;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The post list of the topic page, one model per sort ("new", "replay"): a site's feed
 * (API_WANKE_FEED_LIST). The params (topic "id" and "sort_type") come from updateParams; paging
 * sends "size" and, after the first page, the last page's "end_id". A first page asks the
 * topic's info (API_WANKE_HOME_INFO, "id") before its posts; when that fails the list gets the
 * failure.
 */
public class TopicDataModel extends ListDataModel<TopicMtopHandler> {
    private static final int PAGE_SIZE = 10;
    private static Map<String, TopicDataModel> sModels = new HashMap<>();
    private TopicMtopHandler mTopicHandler;

    private TopicDataModel(String sort) {
        this(new TopicMtopHandler(sort));
    }

    private TopicDataModel(TopicMtopHandler handler) {
        super(ApiInfo.API_WANKE_FEED_LIST, handler);
        mTopicHandler = handler;
    }

    public static TopicDataModel getInstance(String sort) {
        TopicDataModel model = sModels.get(sort);
        if (model == null) {
            model = new TopicDataModel(sort);
            sModels.put(sort, model);
        }
        return model;
    }

    public TopicDataModel updateParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    @Override
    protected void prepareFirstParams(Map<String, String> outRequestParams) {
        outRequestParams.remove("end_id");
        outRequestParams.put("size", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> outRequestParams) {
        outRequestParams.put("end_id", mTopicHandler.mEndId);
    }

    @Override
    public void sendRequest() {
        if (!isFirstPage()) {
            super.sendRequest();
            return;
        }
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_HOME_INFO);
        request.getRequestData().addQueryData("id", mParams.get("id"));
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                mTopicHandler.mSiteInfo = new TopicMtopHandler.SiteInfo(jsonData.optJson("data").optJson("items").optJson(0));
                TopicDataModel.super.sendRequest();
            }

            @Override
            public void onRequestFail(FailData failData) {
                mTopicHandler.onRequestFail(failData);
            }
        });
        request.send();
    }
}
