package com.taobao.sns.app.admin;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

/**
 * A topic admin's actions on a post ("id"): pin it to the top or unpin it (API_WANKE_ADD_TOP /
 * API_WANKE_REMOVE_TOP), recommend it or take the recommendation back (API_WANKE_ADD_BOUTIQUE /
 * API_WANKE_REMOVE_BOUTIQUE). A done pin is posted as a SetTopDiscussDataEvent.
 */
public class AdminModel {

    public static void setTop(final String discussId, final int index, final boolean cancel) {
        send(cancel ? ApiInfo.API_WANKE_REMOVE_TOP : ApiInfo.API_WANKE_ADD_TOP, discussId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                EventCenter.getInstance().post(new SetTopDiscussDataEvent(discussId, index, cancel));
            }

            @Override
            public void onRequestFail(FailData failData) {
            }
        });
    }

    public static void recommendDiscuss(String discussId, boolean cancel) {
        send(cancel ? ApiInfo.API_WANKE_REMOVE_BOUTIQUE : ApiInfo.API_WANKE_ADD_BOUTIQUE, discussId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
            }

            @Override
            public void onRequestFail(FailData failData) {
            }
        });
    }

    private static void send(ApiInfo apiInfo, String discussId, RequestJsonHandler handler) {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(apiInfo);
        request.getRequestData().addQueryData("id", discussId);
        request.setRequestHandler(handler);
        request.send();
    }
}
