/*
 * Turns a message list response into a MessageSuccessEvent and posts it on EventCenter, and posts
 * a failed event when the request fails. Result walks data.items, builds an Item per entry, and
 * inserts an extra header Item whenever the entry's display_gmt_create differs from the last one
 * seen. That last value lives in the static sCurDisplayCreate, so it is shared by every Result and
 * carries over from one page to the next.
 */
package com.taobao.sns.app.message.dao;

import com.taobao.sns.app.message.event.MessageSuccessEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表请求回调
 */
public class MessageDataHandle extends CacheAbleRequestDefaultHandler<MessageSuccessEvent> {

    /** 记录当前已显示的message的 createTime */
    public static String sCurDisplayCreate = "";

    /**
     * Posts the event that processOriginData built, whatever the resultType or hasOldData.
     */
    @Override
    public void onCacheAbleRequestFinish(MessageSuccessEvent event, CacheAbleRequest.ResultType resultType, boolean hasOldData) {
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        super.onRequestFail(failData);
        // Failed requests still post an event so listeners see isRequestSuccess false; it carries
        // no mResult.
        MessageSuccessEvent event = new MessageSuccessEvent();
        event.isRequestSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public MessageSuccessEvent processOriginData(JsonData originalData) {
        Result result = new Result(originalData);
        MessageSuccessEvent event = new MessageSuccessEvent();
        event.isRequestSuccess = true;
        event.mResult = result;
        return event;
    }

    /**
     * 消息列表的结果
     */
    public static class Result {

        public boolean hasMore;
        public List<Item> mItemList;

        public Result(JsonData originalData) {
            JsonData data = originalData.optJson("data");
            // Only the string "1" means more pages; any other value gives false.
            hasMore = "1".equals(data.optString("has_more"));
            mItemList = new ArrayList<>();
            JsonData itemsData = data.optJson("items");
            for (int i = 0; i < itemsData.length(); i++) {
                JsonData itemData = itemsData.optJson(i);
                Item item = new Item(itemData);
                item.isTitle = false;

                // 如果与前面的displayCreate不一致，说明当前是新的item，需要加上title
                if (!item.displayCreate.equals(sCurDisplayCreate)) {
                    // The header is a second Item parsed from the same JSON, so it holds the same
                    // text and time as the entry it introduces.
                    Item title = new Item(itemData);
                    title.isTitle = true;
                    mItemList.add(title);
                    sCurDisplayCreate = item.displayCreate;
                }
                mItemList.add(item);
            }
        }
    }

    public static class Item {
        public boolean isTitle;//是不是title
        public String title;
        public String mainContent;
        public String jumpUrl;
        public String displayCreate;//时间戳，相同时间戳的消息归为同一个title下
        public String displayDate;//日期

        public String fromUserLogo;//消息起源人logo地址
        public String fromUserName;//消息起源人nick

        public Item(JsonData data) {
            title = data.optString("title");
            mainContent = data.optString("msgContent");
            jumpUrl = data.optString("jump_url");
            displayCreate = data.optString("display_gmt_create");
            displayDate = data.optString("display_date");
            JsonData userInfoData = data.optJson("userInfo");
            fromUserLogo = userInfoData.optString("userLogo");
            fromUserName = userInfoData.optString("userName");
        }
    }
}
