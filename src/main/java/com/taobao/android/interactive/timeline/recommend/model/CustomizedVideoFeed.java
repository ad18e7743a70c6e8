/*
 * Data tree for a customized feed: a title and a list of fragments. Each fragment can carry a show
 * of albums, an account, a video, an item, rich text, a play count and favor state. Every class
 * implements IMTOPDataObject, the MTOP marker type for response data objects. The nested types are
 * shared with other models: VideoFeed has fields of type Show, Account, Item, RichText, PlayCount,
 * Favor, TextInfo and CertPicInfo, and ItemDetailRecommendData uses TextInfo for its title.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.taobao.avplayer.core.IDWObject;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CustomizedVideoFeed implements IDWObject, IMTOPDataObject {

    public TextInfo title;
    public List<Fragment> fragments;

    /**
     * One entry of the feed; any of its parts may be absent, and nothing here checks which ones
     * are present.
     */
    public static class Fragment implements IMTOPDataObject {
        public boolean landscape;
        public String targetUrl;
        public Show show;
        public Account account;
        public Video video;
        public Item item;
        public RichText richText;
        public PlayCount palyCnt;
        public Favor favor;
    }

    public static class Show implements IMTOPDataObject {
        /**
         * VideoListAdapter builds an album row only when this list is non-null and has at least
         * one album; otherwise it shows an empty view.
         */
        public List<Album> albums;
        public ShowTitle title;
    }

    /**
     * Sizes and duration are kept as strings, so code that needs numbers must parse them.
     */
    public static class Album implements IMTOPDataObject {
        public String videoId;
        public String videoUrl;
        public String type;
        public String coverUrl;
        public String coverWidth;
        public String coverHeight;
        public String videoCoverUrl;
        public String videoWidth;
        public String videoHeight;
        public String duration;
        public String targetUrl;
        public Account account;
    }

    public static class ShowTitle implements IMTOPDataObject {
        public String headPicShape;
        public String headPic;
        public String accountNick;
        public String targetUrl;
        public String accountCnt;
    }

    public static class Item implements IMTOPDataObject {
        public String promotionName;
        public String price;
        public String picUrl;
        public String targetUrl;
        public String promotionPrice;
        public String totalSoldQuantity;
        public String itemId;
        /**
         * The promotion picture type comes from the player library's ContentDetailData, not from
         * this file.
         */
        public ContentDetailData.PromotionPic promotionPic;
        public String newArrivalTime;
        public String title;
    }

    public static class RichText implements IMTOPDataObject {
        public TextInfo title;
        public TextInfo subTitle;
        public TextInfo desc;
        public TextInfo content;
    }

    public static class Video implements IMTOPDataObject {
        public String videoId;
        public String videoUrl;
        public String videoWidth;
        public String videoHeight;
        public String videoCoverUrl;
        public String coverWidth;
        public String coverHeight;
        public String coverUrl;
        public String duration;
    }

    public static class TextInfo implements IMTOPDataObject {
        public String text;
        /**
         * Font size is a float, unlike most sizes in this tree, which are strings.
         */
        public float fontSize;
    }

    public static class Account implements IMTOPDataObject {
        public String accountType;
        public String rankPic;
        public int rankNum;
        public String targetUrl;
        public String accountId;
        public String accountNick;
        public String headPic;
        public String headPicShape;
        public boolean isShowFollow;
        public String shopId;
        public CertPicInfo certPicInfo;
        public String rankType;
        public String title;
        public boolean followed;
    }

    public static class PlayCount implements IMTOPDataObject {
        /**
         * The count is held both as a number and as a string in separate fields, and nothing here
         * keeps the two in step.
         */
        public long count;
        public String countStr;
    }

    public static class Favor implements IMTOPDataObject {
        public String id;
        public boolean status;
        public int count;
        public String countStr;
    }

    /**
     * Picture sizes here are ints, unlike the string sizes in Album and Video.
     */
    public static class CertPicInfo implements IMTOPDataObject {
        public String pic;
        public int picWidth;
        public int picHeight;
    }

}
