package com.taobao.taolive.uikit.cardsuite.data;

import com.taobao.taolive.uikit.mtop.LiveItem;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The room a live card shows. roomStatus 0 is before the live, 1 live and 2 a replay; startTime is the
 * planned start in milliseconds. shownOnceFlg is kept on the device: whether the card was shown once.
 */
public class TBLiveData implements IMTOPDataObject {
    public String title;
    public String coverImg;
    public String coverImg169;
    public String nativeFeedDetailUrl;
    public int roomStatus;
    public long startTime;
    public long viewCount;
    public long praiseCount;
    public boolean h265;
    public boolean rateAdapte;
    public BroadCaster broadCaster;
    public ArrayList<LiveItem> itemList;
    public ArrayList<QualitySelectItem> liveUrlList;
    public transient boolean shownOnceFlg;
}
