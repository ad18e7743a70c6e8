package com.taobao.taolive.room.gift.viewmodel;

import java.io.Serializable;

/**
 * A gift of the room's gift list as the server sends it. Gift type 0 is a free gift that builds up
 * over time (every gapTime seconds), type 1 a gift paid for with the price. activityType 1 gifts also
 * count as a vote.
 */
public class GiftViewModel implements Serializable {

    public String taskId;

    public String name;

    public String displayName;

    public String picUrl;

    public String action;

    public String animationImg;

    public int animationType;

    public int activityType;

    public int gapTime;

    public int giftType;

    public long price;

    /** Kept on the device only; GiftView attaches it before binding. */
    public transient CustomGiftInfoModel customGiftInfoModel;

    public int getGiftType() {
        return giftType;
    }

    public long getPrice() {
        return price;
    }

    public boolean isFree() {
        return giftType == 0;
    }
}
