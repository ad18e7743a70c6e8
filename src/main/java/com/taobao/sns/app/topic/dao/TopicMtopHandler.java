package com.taobao.sns.app.topic.dao;

import com.taobao.sns.app.topic.event.TopicDataSuccessEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of one topic's posts (a site's feed, API_WANKE_FEED_LIST) into a
 * TopicDataSuccessEvent for the list of sort mSort, with the topic's info that TopicDataModel
 * asked first (API_WANKE_HOME_INFO), and posts it on EventCenter, failures too. It keeps the
 * page's "end_id" and "has_next" for the next page.
 */
public class TopicMtopHandler extends CacheAbleRequestDefaultHandler<TopicDataSuccessEvent> {
    private String mSort;
    public SiteInfo mSiteInfo = new SiteInfo(JsonData.newMap());
    public String mEndId;

    public TopicMtopHandler(String sort) {
        mSort = sort;
    }

    @Override
    public void onCacheAbleRequestFinish(TopicDataSuccessEvent event, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        mEndId = event.mSiteResult.endId;
        TopicDataModel.getInstance(mSort).setHasMore(event.mSiteResult.hasMore);
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        TopicDataSuccessEvent event = new TopicDataSuccessEvent();
        event.sort = mSort;
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public TopicDataSuccessEvent processOriginData(JsonData jsonData) {
        TopicDataSuccessEvent event = new TopicDataSuccessEvent();
        event.sort = mSort;
        event.isRequestSuccess = true;
        event.mSiteResult = new SiteResult(mSiteInfo, jsonData.optJson("data"));
        return event;
    }

    /**
     * A page: the topic, its posts ("items") and whether more follow ("has_next" 1, the next
     * page starting after "end_id").
     */
    public static class SiteResult {
        public boolean hasMore;
        public String endId;
        public SiteInfo mSiteInfo;
        public List<SiteItem> mSiteItemList = new ArrayList<>();

        public SiteResult(SiteInfo siteInfo, JsonData data) {
            hasMore = data.optInt("has_next") == 1;
            endId = data.optString("end_id");
            mSiteInfo = siteInfo;
            JsonData items = data.optJson("items");
            for (int i = 0; i < items.length(); i++) {
                mSiteItemList.add(new SiteItem(items.optJson(i)));
            }
        }
    }

    /**
     * The topic: one site of the home info answer's "items". The answer has no share text, so
     * the share fields stay empty.
     */
    public static class SiteInfo {
        public String id;
        public String name;
        public String desc;
        public String banner;
        public String userNum;
        public String feedNum;
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;

        public SiteInfo(JsonData info) {
            id = info.optString("id");
            name = info.optString("name");
            desc = info.optString("desc");
            banner = info.optString("banner");
            userNum = info.optString("user_num");
            feedNum = info.optString("feed_num");
        }
    }

    /**
     * One post of the topic, by the keys of the older feed items (top and digg are "1" when
     * set). rawData keeps the post's JSON for the post's more-action menu.
     */
    public static class SiteItem {
        public JsonData rawData;
        public String id;
        public String title;
        public String content;
        public String userId;
        public String userNick;
        public String userAvatar;
        public boolean isVip;
        public String displayGmtCreate;
        public String top;
        public int commentNum;
        public int diggNum;
        public boolean isDigged;
        public List<String> mImageList = new ArrayList<>();
        public String shareTitle;
        public String shareContent;
        public String shareUrl;
        public String shareImg;

        public SiteItem(JsonData item) {
            rawData = item;
            id = item.optString("id");
            title = item.optString("title");
            content = item.optString("content");
            userId = item.optString("user_id");
            userNick = item.optString("nick");
            userAvatar = item.optString("avatar_url");
            displayGmtCreate = item.optString("display_gmt_create");
            top = item.optString("top");
            commentNum = item.optInt("comment_num");
            diggNum = item.optInt("digg_num");
            isDigged = "1".equals(item.optString("digg"));
            JsonData images = item.optJson("images");
            for (int i = 0; i < images.length(); i++) {
                mImageList.add(images.optString(i));
            }
        }
    }
}
