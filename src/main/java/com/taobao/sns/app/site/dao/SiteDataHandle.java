package com.taobao.sns.app.site.dao;

import com.taobao.sns.app.site.event.SiteEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of the site list into a SiteEvent and posts it on EventCenter, failures too. The
 * model learns from it whether more pages follow.
 */
public class SiteDataHandle extends CacheAbleRequestDefaultHandler<SiteEvent> {

    @Override
    public void onCacheAbleRequestFinish(SiteEvent event, CacheAbleRequest.ResultType resultType, boolean outOfDate) {
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        SiteEvent event = new SiteEvent();
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public SiteEvent processOriginData(JsonData jsonData) {
        SiteEvent event = new SiteEvent();
        event.isRequestSuccess = true;
        event.mResult = new Result(jsonData.optJson("data"));
        SiteDataModel.getInstance().setHasMore(event.mResult.hasMore);
        return event;
    }

    /**
     * A page: the sites ("items") and "has_next" (1 when more follow).
     */
    public static class Result {
        public boolean hasMore;
        public List<Site> mSiteList = new ArrayList<>();

        public Result(JsonData data) {
            hasMore = data.optInt("has_next") == 1;
            JsonData items = data.optJson("items");
            for (int i = 0; i < items.length(); i++) {
                mSiteList.add(new Site(items.optJson(i)));
            }
        }
    }

    /**
     * A site (a topic of the community) by the keys of the site info: its id, name, banner image,
     * number of posts and when it last changed.
     */
    public static class Site {
        public String topicId;
        public String siteName;
        public String image;
        public String discussNum;
        public String displayGmtModified;

        public Site(JsonData site) {
            topicId = site.optString("id");
            siteName = site.optString("name");
            image = site.optString("banner");
            discussNum = site.optString("feed_num");
            displayGmtModified = site.optString("display_gmt_modified");
        }
    }
}
