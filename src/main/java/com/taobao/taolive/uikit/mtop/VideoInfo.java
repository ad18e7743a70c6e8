package com.taobao.taolive.uikit.mtop;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A live card's room detail. roomStatus "1" is live and "2" a replay; the counts come as strings.
 */
public class VideoInfo implements IMTOPDataObject {
    public String liveId;
    public String roomStatus;
    public String viewCount;
    public String praiseCount;
    public String nativeFeedDetailUrl;
    public boolean h265;
    public boolean rateAdapte;
    public ArrayList<LiveUrlData> liveUrlList;
    public ArrayList<LiveItem> showItemList;
}
