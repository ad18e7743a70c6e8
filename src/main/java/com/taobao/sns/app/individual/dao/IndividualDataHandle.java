package com.taobao.sns.app.individual.dao;

import com.taobao.sns.app.individual.event.IndividualSuccessEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of a user's posts (the user, the posts, whether more follow) into an
 * IndividualSuccessEvent for the list of sort mSort and posts it on EventCenter, failures too.
 */
public class IndividualDataHandle extends CacheAbleRequestDefaultHandler<IndividualSuccessEvent> {
    private String mSort;

    public IndividualDataHandle(String sort) {
        mSort = sort;
    }

    @Override
    public void onCacheAbleRequestFinish(IndividualSuccessEvent event, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        IndividualSuccessEvent event = new IndividualSuccessEvent();
        event.sort = mSort;
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public IndividualSuccessEvent processOriginData(JsonData jsonData) {
        IndividualSuccessEvent event = new IndividualSuccessEvent();
        event.sort = mSort;
        event.isRequestSuccess = true;
        event.result = new Result(jsonData.optJson("data"));
        return event;
    }

    /**
     * A page: the user ("user_info"), the posts ("items", the older feed items) and "has_next"
     * (1 when more follow).
     */
    public static class Result {
        public boolean hasMore;
        /** Whether the page is the signed-in user's own ("is_owner" is 1). */
        public boolean isOwner;
        public WankeUserInfo mUserInfo;
        public List<FeedItem> mFeedItemList = new ArrayList<>();

        public Result(JsonData data) {
            hasMore = data.optInt("has_next") == 1;
            isOwner = data.optInt("is_owner") == 1;
            mUserInfo = new WankeUserInfo(data.optJson("user_info"));
            JsonData items = data.optJson("items");
            for (int i = 0; i < items.length(); i++) {
                mFeedItemList.add(new FeedItem(items.optJson(i)));
            }
        }
    }

    public static class WankeUserInfo {
        public String userId;
        public String userNick;
        public String userAvatar;

        public WankeUserInfo(JsonData info) {
            userId = info.optString("user_id");
            userNick = info.optString("nick");
            userAvatar = info.optString("avatar");
        }
    }

    /**
     * One post of the user, by the keys of the older feed items (top and digg are "1" when set,
     * site_id is the topic). rawData keeps the post's JSON for its more-action menu.
     */
    public static class FeedItem {
        public JsonData rawData;
        public String id;
        public String title;
        public String content;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String top;
        public String lastTime;
        public String siteName;
        public String siteId;
        public List<String> imageList = new ArrayList<>();
        public int commentNum;
        public int diggNum;
        public boolean isDigged;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;

        public FeedItem(JsonData item) {
            rawData = item;
            id = item.optString("id");
            title = item.optString("title");
            content = item.optString("content");
            userId = item.optString("user_id");
            userNick = item.optString("nick");
            userAvatar = item.optString("avatar_url");
            top = item.optString("top");
            lastTime = item.optString("display_gmt_create");
            siteId = item.optString("site_id");
            JsonData images = item.optJson("images");
            for (int i = 0; i < images.length(); i++) {
                imageList.add(images.optString(i));
            }
            commentNum = item.optInt("comment_num");
            diggNum = item.optInt("digg_num");
            isDigged = "1".equals(item.optString("digg"));
        }
    }
}
