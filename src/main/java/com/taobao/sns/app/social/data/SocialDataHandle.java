/*
 * Turns the social home JSON response into a SocialEvent and broadcasts it through EventCenter, on
 * success and on failure alike. processOriginData wraps the parsed Result in an event marked
 * successful, and onCacheAbleRequestFinish then posts that same event. onRequestFail posts a new
 * event that has no Result and success set to false. Result reads data.items, building the site
 * list from site_list, and the feed list plus a has_more flag from feed_list.
 */
package com.taobao.sns.app.social.data;

import com.taobao.sns.event.EventCenter;
import com.xs.meteor.collection.Lists;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.List;

public class SocialDataHandle extends CacheAbleRequestDefaultHandler<SocialEvent> {

    @Override
    public void onCacheAbleRequestFinish(SocialEvent socialEvent, CacheAbleRequest.ResultType
        resultType, boolean isFromCache) {
        // resultType and isFromCache are ignored, so subscribers cannot tell cached data from
        // fresh network data.
        EventCenter.getInstance().post(socialEvent);
    }

    @Override
    public void onRequestFail(FailData fail) {
        // A failure event leaves mResult null, so subscribers must check isRequestSuccess before
        // reading it.
        SocialEvent event = new SocialEvent();
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public SocialEvent processOriginData(JsonData originData) {
        SocialEvent event = new SocialEvent();
        event.isRequestSuccess = true;
        event.mResult = new Result(originData);
        return event;
    }

    /**
     * Holds one parsed page: every site in site_list, plus the feed entries and paging flag from
     * feed_list.
     */
    public static class Result {
        public boolean hasMore;
        public List<WankeSite> mWankeSites;
        public List<FeedItem> mFeedItems;

        public Result(JsonData originData) {
            JsonData jsonData = originData.optJson("data").optJson("items");
            mWankeSites = Lists.newArrayList();
            JsonData interestItems = jsonData.optJson("site_list");
            // Sites keep the order of the JSON array, and views later look them up by this index.
            for (int index = 0; index < interestItems.length(); index++) {
                WankeSite wankeSite = new WankeSite(interestItems.optJson(index));
                mWankeSites.add(wankeSite);
            }
            mFeedItems = Lists.newArrayList();
            JsonData feedJsonData = jsonData.optJson("feed_list");
            // hasMore is true only for the exact string "1"; "0", any other text or a missing
            // value all give false.
            hasMore = "1".equals(feedJsonData.optString("has_more"));
            JsonData topicItems = feedJsonData.optJson("result");
            // Feed entries come from feed_list.result, not from feed_list itself.
            for (int index = 0; index < topicItems.length(); index++) {
                FeedItem feedItem = new FeedItem(topicItems.optJson(index));
                mFeedItems.add(feedItem);
            }
        }
    }

    // 发现，玩客站点
    public static class WankeSite {
        public String id;
        public String name;
        public String desc;
        public String link;
        public String banner;
        public String avatar;

        public WankeSite(JsonData jsonData) {
            id = jsonData.optString("id");
            name = jsonData.optString("name");
            desc = jsonData.optString("desc");
            link = jsonData.optString("link");
            banner = jsonData.optString("banner");
            avatar = jsonData.optString("avatar");
        }
    }


    // 获取发现社区的Feed
    public static class FeedItem {

        public String feedId;
        public String title;
        public String link;
        public String content;
        public String tfsPic;
        public String saleTitle;
        public String wankeUserId;
        public String userName;
        public String wankeSiteId;
        public String wankeFeedId;
        public String jumpUrl;
        public String wankeSiteName;
        public String wankeAvatarUrl;
        public String gmtModified;
        public String commentNum;
        public String templeteId;

        public FeedItem(JsonData jsonData) {
            feedId = jsonData.optString("feedId");
            title = jsonData.optString("title");
            link = jsonData.optString("link");
            // The content field is read from the JSON key "context", not "content".
            content = jsonData.optString("context");
            tfsPic = jsonData.optString("tfsPic");
            saleTitle = jsonData.optString("saleTitle");
            wankeUserId = jsonData.optString("wankeUserId");
            userName = jsonData.optString("userName");
            wankeSiteId = jsonData.optString("wankeSiteId");
            wankeFeedId = jsonData.optString("wankeFeedId");
            wankeSiteName = jsonData.optString("wankeSiteName");
            wankeAvatarUrl = jsonData.optString("wankeAvatarUrl");
            // gmtModified holds the display creation time from "displayGmtCreate", not a
            // modification time.
            gmtModified = jsonData.optString("displayGmtCreate");
            commentNum = jsonData.optString("commentNum");
            templeteId = jsonData.optString("templeteId");
            jumpUrl = jsonData.optString("jumpUrl");
        }
    }
}
