/*
 * Handles the responses for one super rebate tab, fixed by the position given at construction.
 * processOriginData parses the JSON into a SuperRebateEvent marked successful, and
 * onCacheAbleRequestFinish posts that event unchanged on EventCenter. onRequestFail posts an event
 * with the same position, isReqSuccess false and no result.
 */
package com.taobao.sns.app.superrebate.dao;

import com.taobao.sns.app.superrebate.event.SuperRebateEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of the super rebate list into a SuperRebateEvent for the tab at pos and posts it on
 * EventCenter, success and failure alike.
 */
public class SuperRebateDataHandle extends CacheAbleRequestDefaultHandler<SuperRebateEvent> {
    /**
     * Copied into every event so the receiver can tell which tab's request it answers.
     */
    private int mPos;

    public SuperRebateDataHandle(int pos) {
        mPos = pos;
    }

    @Override
    public void onCacheAbleRequestFinish(SuperRebateEvent event, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        // The event already carries pos and the parsed page from processOriginData; resultType and
        // outOfDate are ignored.
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onRequestFail(FailData failData) {
        // mRebateResult stays null here, so receivers must check isReqSuccess before reading it.
        SuperRebateEvent event = new SuperRebateEvent();
        event.pos = mPos;
        event.isReqSuccess = false;
        EventCenter.getInstance().post(event);
    }

    @Override
    public SuperRebateEvent processOriginData(JsonData jsonData) {
        SuperRebateEvent event = new SuperRebateEvent();
        event.pos = mPos;
        event.isReqSuccess = true;
        event.mRebateResult = new SuperRebateResult(jsonData);
        return event;
    }

    /**
     * A page under "data": the items and whether another page follows ("hasMore").
     */
    public static class SuperRebateResult {
        public boolean hasMore;
        public List<SuperRebateItem> mItemList = new ArrayList<>();

        /**
         * Reads data.hasMore, then turns each element of data.items into one SuperRebateItem,
         * keeping the array order.
         */
        public SuperRebateResult(JsonData jsonData) {
            JsonData data = jsonData.optJson("data");
            hasMore = data.optBoolean("hasMore");
            JsonData items = data.optJson("items");
            for (int i = 0; i < items.length(); i++) {
                mItemList.add(new SuperRebateItem(items.optJson(i)));
            }
        }
    }

    public static class SuperRebateItem {
        public String name;
        public String img;
        public String src;
        public String nid;
        public String rebatePrice;
        public String sourcePrice;
        public String dispayRebate;
        public String displaySales;

        /**
         * JSON keys are snake_case and map onto camelCase fields, for example rebate_price to
         * rebatePrice, and display_rebate lands in dispayRebate.
         */
        public SuperRebateItem(JsonData item) {
            name = item.optString("name");
            img = item.optString("img");
            src = item.optString("src");
            nid = item.optString("nid");
            rebatePrice = item.optString("rebate_price");
            sourcePrice = item.optString("source_price");
            dispayRebate = item.optString("display_rebate");
            displaySales = item.optString("display_sales");
        }
    }

    /**
     * The tabs of the super rebate page: names, the "cates" value each tab sends, and its spm.
     */
    public static class SuperRebateTabList {
        /**
         * The three lists run in parallel: index i of each describes tab i, the same index the
         * pager adapter and the category panel use.
         */
        public ArrayList<String> mCateNames = new ArrayList<>();
        public ArrayList<String> mCateValues = new ArrayList<>();
        public ArrayList<String> mSpms = new ArrayList<>();
    }
}
