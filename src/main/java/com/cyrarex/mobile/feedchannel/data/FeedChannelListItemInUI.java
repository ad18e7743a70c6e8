/*
 * Adds two view-only flags, pending and in-deleting, which TagEditAdapter reads when drawing
 * cells; getPersistentJsonData does not write them.
 */
package com.cyrarex.mobile.feedchannel.data;

import in.srain.cube.request.JsonData;

public class FeedChannelListItemInUI extends FeedChannelListItem {

    private boolean mIsPending;
    private boolean mIsInDeleting;

    protected FeedChannelListItemInUI() {
    }

    public FeedChannelListItemInUI(JsonData jsonData) {
        super(jsonData);
    }

    /**
     * Builds a channel the user created: subscribed, customized type, id "0", order 0, and no
     * JSON.
     */
    public static FeedChannelListItemInUI createNew(String title) {
        FeedChannelListItemInUI item = new FeedChannelListItemInUI();
        item.id = "0";
        item.name = title;
        item.subscribe = true;
        item.type = TYPE_CUSTOMIZED;
        item.order = 0;
        return item;
    }

    public void setIsPending(boolean value) {
        mIsPending = value;
    }

    public boolean isInDeleting() {
        return mIsInDeleting;
    }

    public void setIsInDeleting(boolean value) {
        mIsInDeleting = value;
    }

    public boolean isPending() {
        return mIsPending;
    }
}
