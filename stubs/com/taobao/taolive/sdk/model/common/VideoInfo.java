/* Stand-in for the live SDK's VideoInfo (outside SDK): the live room's detail as the server sends
 * it (fields named as in the JSON), read by the room's code and filled by the JSON binding. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoInfo implements Serializable {
    public String liveId;
    public String topic;
    public String channel;
    public String title;
    public String coverImg;
    public String coverImg169;
    public String liveUrl;
    public ArrayList<QualitySelectItem> liveUrlList;
    public String replayUrl;
    public String tidbitsUrl;
    public String bizCode;
    public String pushFeature;
    public String location;
    public String relatedAccountId;
    public String roomNum;
    public String roomStatus;
    public String gameId;
    public String favorImg;
    public String favorIcon;
    public String reportUrl;
    public String openReportUrl;
    public String themeAction;
    public HashMap<String, String> theme;
    public CustomServeGoodIntroItem explainContent;
    public HashMap<String, String> visitorIdentity;
    public String[] hiddenElementList;
    public String headWeex;
    public String menuWeex;
    public String liveSubView;
    public String itemListType;
    public LiveItem sourceGood;

    /** 0 not started, 1 live, 4 ended (see the room's status checks). */
    public int status;
    public int type;
    public int roomType;
    public int newRoomType;
    public int curItemNum;
    public long praiseCount;
    public long viewCount;
    public long totalJoinCount;
    public long joinCount;
    public String positionForVideo;
    public String backgroundImageURL;
    public long taolivePv;

    public boolean landScape;
    public boolean fullScreen;
    public boolean presentHierarchy;
    public boolean fetchCommentsUseMtop;
    public boolean publishCommentsUseMtop;
    public boolean useNewRecommendsApi;
    public boolean forceCommentsUseCdn;
    public boolean hasSei;
    public boolean closeUpAndDownSlide;
    public boolean closeLeftAndRightSlide;
    public String liveTemplateId;
    /** Delays of a short-delay live (maximum and minimum normal play, maximum fast play). */
    public PlayerSetting playerSetting;

    public AccountInfo broadCaster;
    public ArrayList<LiveItem> curItemList;
    public ArrayList<ConventionItem> conventionList;
    public ArrayList<LiveMarketingInfo> liveMarketingInfo;
    public ArrayList<ItemListTabInfo> extraWeexUrlList;
    public MillionBaby millionBaby;
    public RoomExtend roomExtend;
    public StaticRender staticRender;
    public DynamicRender dynamicRender;
    public DegradeInfo degradeInfo;
    public WeexBundleUrl weexBundleUrl;
    public TBTVLiveDO tbtvLiveDO;

    public static class ItemListTabInfo implements Serializable {
        public String title;
        public String url;
    }

    public static class LiveMarketingInfo implements Serializable {
        public String title;
        public String type;
        public String url;
    }

    public static class MillionBaby implements Serializable {
        public String gameId;
        public PlayerSetting playerSetting;
    }

    public static class PlayerSetting implements Serializable {
        public String maxNormalPlay;
        public String minNormalPlay;
        public String maxFastPlay;
    }

    public static class RoomExtend implements Serializable {
        public boolean chaoliu;
    }

    public static class StaticRender implements Serializable {
        public String weexStaticRenderUrl;
        public String weexStaticRenderUrl4LandScape;
    }

    public static class DynamicRender implements Serializable {
        public String weexDynamicRenderUrl;
    }

    public static class DegradeInfo implements Serializable {
        public boolean cdnDegrade;
        public String degradeUrl;
    }

    public static class WeexBundleUrl implements Serializable {
        public String goodsListClient;
    }

    /** The detail of a TV live room, which takes the place of the room's own settings. */
    public static class TBTVLiveDO implements Serializable {
        public String liveId;
        public String backgroundImageURL;
        public String location;
        public String headWeex;
        public String menuWeex;
        public String liveSubView;
        public boolean landScape;
        public AccountInfo accountDo;
        public ArrayList<QualitySelectItem> liveUrlList;
        public MillionBaby millionBaby;
        public RoomExtend roomExtend;
        public TBTVHeadBannerDO tbtvHeadBannerDO;
    }

    /** The head banner of a TV live room: its background and logo pictures. */
    public static class TBTVHeadBannerDO implements Serializable {
        public String bkUrl;
        public String iconUrl;
    }
}
