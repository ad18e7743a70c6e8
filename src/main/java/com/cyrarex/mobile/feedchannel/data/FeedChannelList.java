/*
 * Parses the channel response by reading the array under data.result, making one
 * FeedChannelListItem for each element, and splits the items by their subscribe flag.
 * getPersistentJsonData writes items back in the same data.result shape, so parse can read its
 * output again. The raw JSON is kept next to the parsed items.
 */
package com.cyrarex.mobile.feedchannel.data;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class FeedChannelList {

    private ArrayList<FeedChannelListItem> mFeedChannelListItems = new ArrayList<FeedChannelListItem>();
    private JsonData mRawJsonData;

    /**
     * A null input leaves the list empty and the raw JSON null.
     */
    private FeedChannelList(JsonData jsonData) {
        if (jsonData != null) {
            mRawJsonData = jsonData;
            JsonData dataList = jsonData.optJson("data").optJson("result"); // 后端返回的数据里面的关键JSON
            ArrayList<JsonData> rawItems = dataList.toArrayList();

            for (int i = 0; i < rawItems.size(); i++) {
                mFeedChannelListItems.add(new FeedChannelListItem(rawItems.get(i)));
            }
        }
    }

    public static JsonData getPersistentJsonData(ArrayList<FeedChannelListItem> list) {
        JsonData jsonData = JsonData.newMap();
        JsonData dataList = jsonData.editMap("data").editList("result");
        for (int i = 0; i < list.size(); i++) {
            dataList.put(list.get(i).getPersistentJsonData());
        }
        return jsonData;
    }

    public static FeedChannelList parse(JsonData data) {
        return new FeedChannelList(data);
    }

    public FeedChannelListWrapper getSubscribedList() {
        return getListByStatus(true);
    }

    public FeedChannelListWrapper getUnSubscribedList() {
        return getListByStatus(false);
    }

    /**
     * Keeps the items whose subscribe flag equals status, in their original order.
     */
    private FeedChannelListWrapper getListByStatus(boolean status) {
        ArrayList<FeedChannelListItem> list = new ArrayList<FeedChannelListItem>();
        for (int i = 0; i < mFeedChannelListItems.size(); i++) {
            FeedChannelListItem item = mFeedChannelListItems.get(i);
            if (item.subscribe == status) {
                list.add(item);
            }
        }
        return new FeedChannelListWrapper(list);
    }

    public JsonData getRawJsonData() {
        return mRawJsonData;
    }

    /**
     * Returns the internal list itself, so changes made through it change this object.
     */
    public ArrayList<FeedChannelListItem> getList() {
        return mFeedChannelListItems;
    }

}
