package com.taobao.taolive.room.service;

import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;

/**
 * Types of the room recommendation that the up/down swipe switches through.
 */
public class TBLiveRecEngine {

    /**
     * One recommended room: its id, the URL that opens it, its cover and its tracking data.
     */
    public static class RecModel {
        public String liveId;
        public String accountId;
        public String actionUrl;
        public String coverImg;
        public String trackInfo;
        public LiveDetailMessinfoResponseData.TelnenorInfo telnenor;
    }
}
