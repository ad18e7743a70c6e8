package com.taobao.sns.app.discuss;

import android.view.View;

import com.taobao.sns.app.comment.CommentListItem;
import com.taobao.sns.app.discuss.event.DiscussDataEvent;
import com.taobao.sns.app.discuss.event.DiscussDiggDataEvent;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.views.list.ListPageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The post page's data: the post (API_WANKE_FEED_DETAIL, "wankeid") and its comments
 * (API_WANKE_COMMENT_LIST, "obj_id", hot comments first, 20 a page, the next page from "end_id").
 * The first page asks the post, then its comments, and posts one DiscussDataEvent; a failure
 * posts it with success false and the gateway's message.
 */
public class DiscussDetailDataModel {
    private static final int PAGE_SIZE = 20;

    private String mDiscussId;
    private ListPageInfo<CommentListItem> mListPageInfo = new ListPageInfo<>(PAGE_SIZE);
    private long mEndId;

    public DiscussDetailDataModel(String discussId) {
        mDiscussId = discussId;
    }

    public static String getDataTag() {
        return "DiscussDetailDataModel";
    }

    public ListPageInfo<CommentListItem> getListPageInfo() {
        return mListPageInfo;
    }

    public void queryFirstPage() {
        mListPageInfo.goToHead();
        queryDetail();
    }

    public void queryNextPage() {
        if (mListPageInfo.tryEnterLock()) {
            if (mListPageInfo.nextPage()) {
                queryComments(null);
            } else {
                mListPageInfo.unlock();
            }
        }
    }

    private void queryDetail() {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_FEED_DETAIL);
        request.getRequestData().setTag(getDataTag());
        request.getRequestData().addQueryData("wankeid", mDiscussId);
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                queryComments(new DiscussData(jsonData.optJson("data").optJson("result")));
            }

            @Override
            public void onRequestFail(FailData failData) {
                postFail(failData);
            }
        });
        request.send();
    }

    /**
     * discussData is the post on the first page, null on later pages.
     */
    private void queryComments(final DiscussData discussData) {
        final boolean isFirstPage = mListPageInfo.isFirstPage();
        Map<String, String> params = new HashMap<>();
        params.put("obj_id", mDiscussId);
        params.put("hot", "1");
        if (!isFirstPage && mEndId > 0) {
            params.put("end_id", String.valueOf(mEndId));
        }
        params.put("size", String.valueOf(PAGE_SIZE));
        params.put("child_size", "2");
        params.put("nohtml", "1");
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_COMMENT_LIST);
        request.getRequestData().setTag(getDataTag());
        request.getRequestData().addQueryData(params);
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                JsonData data = jsonData.optJson("data");
                List<CommentListItem> list = new ArrayList<>();
                // Hot comments go first, as the older comment list shows them.
                addComments(list, data.optJson("hot_items"));
                addComments(list, data.optJson("items"));
                mEndId = data.optInt("end_id", 0);
                int total = data.optInt("total", 0);
                // The first page replaces the list, later ones add to it.
                int count = isFirstPage ? list.size() : mListPageInfo.getListLength() + list.size();
                mListPageInfo.updateListInfo(list, count < total);

                DiscussDataEvent event = new DiscussDataEvent();
                event.discussId = mDiscussId;
                event.isFirstPage = isFirstPage;
                event.success = true;
                event.discussData = discussData;
                EventCenter.getInstance().post(event);
            }

            @Override
            public void onRequestFail(FailData failData) {
                postFail(failData);
            }
        });
        request.send();
    }

    private void addComments(List<CommentListItem> list, JsonData items) {
        for (int i = 0; i < items.length(); i++) {
            JsonData json = items.optJson(i);
            CommentListItem item = new CommentListItem();
            item.commentId = json.optString("id");
            item.discussId = mDiscussId;
            item.contentDisplay = json.optString("content");
            item.time = json.optString("display_gmt_create");
            item.isOwner = json.optInt("is_owner", 0) == 1;
            item.postUser = new UserInfoItem(json);
            list.add(item);
        }
    }

    private void postFail(FailData failData) {
        DiscussDataEvent event = new DiscussDataEvent();
        event.discussId = mDiscussId;
        event.isFirstPage = mListPageInfo.isFirstPage();
        event.success = false;
        ErrorMessageDataEvent error = ErrorMessageDataEvent.fromFailData(failData);
        event.setErrorMessage(error == null ? null : error.message);
        mListPageInfo.unlock();
        EventCenter.getInstance().post(event);
    }

    /**
     * A digg (or its undoing) from the bottom bar view on the post discussId; the bar has already
     * shown it. Sent as API_WANKE_DIGG ("act" 0 diggs, 1 takes it back; "action_type" 1 is a
     * post); once the gateway takes it, a DiscussDiggDataEvent tells the other bars and the
     * digger list.
     */
    public static void digg(final String discussId, final View view, final boolean digged) {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_DIGG);
        request.getRequestData().setTag(getDataTag());
        request.getRequestData().addQueryData("obj_id", discussId);
        request.getRequestData().addQueryData("act", digged ? "0" : "1");
        request.getRequestData().addQueryData("action_type", "1");
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                DiscussDiggDataEvent event = new DiscussDiggDataEvent();
                event.discussId = discussId;
                event.digged = digged;
                event.view = view;
                EventCenter.getInstance().post(event);
            }

            @Override
            public void onRequestFail(FailData failData) {
                // The request proxy has posted the gateway's failure under this model's tag.
            }
        });
        request.send();
    }
}
