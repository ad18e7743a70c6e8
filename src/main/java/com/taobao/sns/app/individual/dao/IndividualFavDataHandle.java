package com.taobao.sns.app.individual.dao;

import com.taobao.sns.app.individual.event.IndividualFavEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of the sites a user follows into an IndividualFavEvent and posts it on EventCenter,
 * failures too.
 */
public class IndividualFavDataHandle extends CacheAbleRequestDefaultHandler<IndividualFavEvent> {

    @Override
    public void onCacheAbleRequestFinish(IndividualFavEvent event, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        IndividualFavEvent event = new IndividualFavEvent();
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public IndividualFavEvent processOriginData(JsonData jsonData) {
        IndividualFavEvent event = new IndividualFavEvent();
        event.isRequestSuccess = true;
        event.mResult = new Result(jsonData.optJson("data"));
        return event;
    }

    /**
     * A page: the sites ("items") and "has_next" (1 when more follow).
     */
    public static class Result {
        public boolean hasMore;
        public List<Item> mItems = new ArrayList<>();

        public Result(JsonData data) {
            hasMore = data.optInt("has_next") == 1;
            JsonData items = data.optJson("items");
            for (int i = 0; i < items.length(); i++) {
                mItems.add(new Item(items.optJson(i)));
            }
        }
    }

    /**
     * A followed site by the keys of the site info: its id, name, banner image, number of posts and
     * when it was made.
     */
    public static class Item {
        public String id;
        public String title;
        public String images;
        public String discussNum;
        public String displayCreate;

        public Item(JsonData item) {
            id = item.optString("id");
            title = item.optString("name");
            images = item.optString("banner");
            discussNum = item.optString("feed_num");
            displayCreate = item.optString("display_gmt_create");
        }
    }
}
