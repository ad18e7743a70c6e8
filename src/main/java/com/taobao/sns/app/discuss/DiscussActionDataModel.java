/*
 * A static call builds one delete request for the post and hands the answer to an anonymous
 * handler. Its success and failure paths both end in the same private helper, so listeners get one
 * event per answered request, with only the success flag telling the two apart.
 */
package com.taobao.sns.app.discuss;

import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

/**
 * Deletes a post ("id", API_WANKE_DELETE_ITEM) and posts the outcome as a DiscussDeleteDataEvent
 * naming the post and its place in the list it was deleted from.
 */
public class DiscussActionDataModel {

    public static void deleteDiscuss(final int index, final String discussId) {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_DELETE_ITEM);
        request.getRequestData().addQueryData("id", discussId);
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                post(true);
            }

            @Override
            public void onRequestFail(FailData failData) {
                post(false);
            }

            // The event carries index and discussId exactly as the caller passed them; nothing
            // here checks that the row is still at that index when the answer arrives.
            private void post(boolean success) {
                DiscussDeleteDataEvent event = new DiscussDeleteDataEvent();
                event.discussId = discussId;
                event.index = index;
                event.success = success;
                EventCenter.getInstance().post(event);
            }
        });
        request.send();
    }
}
