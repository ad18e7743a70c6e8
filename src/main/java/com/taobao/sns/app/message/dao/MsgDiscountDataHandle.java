/*
 * Parses a message list response into a MsgDiscountEvent and posts it on EventCenter, tagging each
 * event, on success or failure, with the position given at construction. Result turns each entry
 * of data.items into a MessageBean and reads has_more. processOriginData passes mCurTime into each
 * Result and stores the Result's value back into the handle.
 */
package com.taobao.sns.app.message.dao;

import com.taobao.sns.app.message.event.MsgDiscountEvent;
import com.taobao.sns.app.message.item.MessageBean;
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
public class MsgDiscountDataHandle extends CacheAbleRequestDefaultHandler<MsgDiscountEvent> {

    /**
     * Position copied into every posted event.
     */
    private int mPos;
    private String mCurTime;

    public MsgDiscountDataHandle(int pos) {
        mPos = pos;
    }

    @Override
    public void onRequestFail(FailData failData) {
        // The failure event carries mPos but no mResult, and isRequestSuccess is not set here.
        MsgDiscountEvent event = new MsgDiscountEvent();
        event.mPos = mPos;
        EventCenter.getInstance().post(event);
    }

    @Override
    public void onCacheAbleRequestFinish(MsgDiscountEvent event, CacheAbleRequest.ResultType resultType, boolean hasOldData) {
        EventCenter.getInstance().post(event);
    }

    @Override
    public MsgDiscountEvent processOriginData(JsonData originalData) {
        Result result = new Result(originalData, mCurTime);
        // Result stores the curTime it was given, so mCurTime keeps the same value from one page
        // to the next.
        mCurTime = result.mCurTime;
        MsgDiscountEvent event = new MsgDiscountEvent();
        event.isRequestSuccess = true;
        event.mPos = mPos;
        event.mResult = result;
        return event;
    }

    /**
     * 消息列表的结果
     */
    public static class Result {
        public String mCurTime;
        public boolean hasMore;
        public List<MessageBean> mItemList;

        public Result(JsonData originalData, String curTime) {
            JsonData data = originalData.optJson("data");
            mCurTime = curTime;
            // Only the string "1" yields true.
            hasMore = "1".equals(data.optString("has_more"));
            mItemList = new ArrayList<>();
            JsonData itemsData = data.optJson("items");
            for (int i = 0; i < itemsData.length(); i++) {
                JsonData itemData = itemsData.optJson(i);
                MessageBean item = new MessageBean(itemData);
                mItemList.add(item);
            }
        }
    }
}
