/*
 * Mutable model of one row in the video list. It holds display fields for the video, the
 * publisher, counts and sharing, plus fields for customized and recommended rows. VideoListAdapter
 * chooses the row type from detailRecommendData, show and customizedFlag, in that order. Counts
 * and states are strings, while width, height, user id and user type are numbers.
 */
package com.taobao.android.interactive.timeline.recommend.model;

import com.taobao.avplayer.core.IDWObject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoFeed implements IDWObject {
    public String mFId;
    public String mBizCode;
    public long mUserId;
    public int mUserType;
    public String mVTitle;
    public String mVId;
    public String mVUrl;
    public String mCoverUrl;
    public int mVWidth;
    public int mVHeight;
    public String mVPlayCount;// 观看数
    public String mVPraiseCount;// 点赞数
    public String mVPrasiseState;// 是否点赞的状态
    public String mVCommentCount;// 评论数
    public String mVDislikeCount;
    public String mVDislikeState;
    public String mVPublishTime;// 发布时间
    public String mVPublisherLogoUrl;// 发布者头像
    public String mVPublisherLogoShape;
    public String mVPublisherNick;// 发布者昵称
    public String mVPublisherTitle;// 发布者头衔
    public boolean mExpose;
    public String mReportUrl;
    public String mAttitudeMode;
    public String mSourcePageName = "";
    public String mRealSourcePageName = "";
    public String mContentId;
    public long mAccountShopId;
    public String mCommentTargetId;
    public String mFavorTargetId;
    public String mVideoUid;
    public String businessSpm;

    public String mVideoToken;
    public String mVideoSource;
    public String mInteractiveId;

    public String mTargetUrl;
    public String mShareUrl;
    public String mShareTitle;
    public String mShareDescription;
    public String mShareCover;

    public String mSourceType;
    public String mSourceId;
    public String mCommentNamespace;
    public String mFavorNamespace;
    public String mDislikeTargetId;
    public String mDislikeNamespace;
    public String mAccountUrl;

    public String mTopicName;
    public String mTopicType;
    public String mRichTextTitle;
    /**
     * Uses org.json's JSONObject, not the fastjson type that ModelUtils builds.
     */
    public JSONObject mRichTextSummary;
    public String mTrackInfo;

    //黑科技
    public String itemId;
    public String ucm;
    public String sellerId;
    public String extParam;
    public String spmUrl;
    /**
     * When true, the row is built as a customized controller at position 0 and as a Blacklight
     * controller at any other position.
     */
    public boolean customizedFlag = false;
    public boolean centerFlag;
    public Item mItem;
    public List<Item> mItemList;
    public CustomizedVideoFeed.CertPicInfo mCertPicInfo;
    public CustomizedVideoFeed.TextInfo sectionTitle;
    public CustomizedVideoFeed.Account account;
    public CustomizedVideoFeed.Item item;
    public CustomizedVideoFeed.Show show;
    public CustomizedVideoFeed.RichText richText;
    public CustomizedVideoFeed.PlayCount playCount;
    public CustomizedVideoFeed.Favor favor;
    public CustomizedVideoFeed customizedVideoFeed;
    public ItemDetailRecommendData detailRecommendData;
    public List<Tag> mTagList;
    public long timestamp;
    public boolean firstNotXiDingFlag;
    public boolean mFirstItemPlay;
    /**
     * Starts as an empty map, and every exposure event copies it. Setting it to null makes the
     * adapter's tracking throw, and the row's controller then goes unregistered.
     */
    public HashMap<String, String> mUTParam = new HashMap<String, String>();
    public boolean mAccountFollowed;
}
