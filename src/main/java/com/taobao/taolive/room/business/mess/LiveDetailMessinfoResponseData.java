package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.AuctionSliceItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The room's extra information next to its detail: the viewer's fan identity, the sponsor's
 * logo adverts, auction activities by position, the head banner, interactive timers and
 * whether the anchor is live elsewhere (hasLive is then that live's id).
 */
public class LiveDetailMessinfoResponseData implements INetDataObject {
    public Activity activity;
    public String hasLive;
    public String powerMessageKey;
    public String timerInteractive;
    public HashMap<String, String> visitorIdentity;
    public HashMap<String, ArrayList<ActivityInfo>> bizInfo;
    public LiveHeadBanner liveHeadBanner;
    public Sponsor sponsor;
    public ArrayList<RecVideo> upDownVideo;
    public AuctionSliceItem itemSubVideo;

    /** The room's current activity; bizData is its data as JSON text, handed to the room's pages. */
    public static class Activity implements INetDataObject {
        public String bizData;
    }

    public static class ActivityInfo implements INetDataObject {
        public String activityPosition;
        public String scriptUrl;
    }

    public static class Sponsor implements INetDataObject {
        public ArrayList<Advs> advs;
    }

    /** A sponsor's logo shown between startTime and endTime (server time, ms). */
    public static class Advs implements INetDataObject {
        public String missionId;
        public String logoUrl;
        public String shopUrl;
        public long startTime;
        public long endTime;
    }

    public static class LiveHeadBanner implements INetDataObject {
        public String bkUrl;
        public String iconUrl;
    }

    public static class RecVideo implements INetDataObject {
        public String title;
        public String coverImg;
        public String nativeFeedDetailUrl;
        public long viewCount;
    }

    /** What the recommendation engine adds about the next room; carried, not read, by this app. */
    public static class TelnenorInfo implements INetDataObject {
    }
}
