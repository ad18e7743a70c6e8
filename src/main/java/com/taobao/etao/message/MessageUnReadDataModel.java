package com.taobao.etao.message;

import com.taobao.sns.event.EventCenter;

/**
 * Holds the unread message count that the home tab shows. Screens that show it register the
 * model with the event center while they are visible and unregister it when they go away.
 */
public class MessageUnReadDataModel {
    private static final MessageUnReadDataModel sInstance = new MessageUnReadDataModel();
    private int mUnReadCount;

    public static MessageUnReadDataModel getInstance() {
        return sInstance;
    }

    public void register() {
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    public void unregister() {
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

    public void setUnReadCount(int count) {
        mUnReadCount = count;
    }
}
